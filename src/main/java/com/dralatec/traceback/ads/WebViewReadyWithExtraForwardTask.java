/*
 * Queues a ready event with an extra value for the connector thread. The content, web view, extra
 * and activity are stored at construction and handed to callback unchanged.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Passes onWebViewReadyWithExtra on to the second listener, on the connector thread. */
final class WebViewReadyWithExtraForwardTask extends SafeRunnable {
	private final AbstractAdsHandler.MediaPreparedHolder holder;
	private final WebViewBridgeListener callback;
	private final JSONObject content;
	private final WebView webView;
	private final Object extra;
	private final Activity activity;

	WebViewReadyWithExtraForwardTask(AbstractAdsHandler.MediaPreparedHolder holder, WebViewBridgeListener callback, JSONObject content, WebView webView, Object extra, Activity activity) {
		this.holder = holder;
		this.callback = callback;
		this.content = content;
		this.webView = webView;
		this.extra = extra;
		this.activity = activity;
	}

	@Override
	public final void safeRun() {
		// The extra object goes in third position, between webView and activity.
		callback.onWebViewReadyWithExtra(content, webView, extra, activity);
	}
}
