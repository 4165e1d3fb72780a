/*
 * Carries a stopped-web-view event to the connector thread. The constructor keeps content, web
 * view and activity, and safeRun passes them to callback in that order.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Passes onWebViewStopped on to the second listener, on the connector thread. */
final class WebViewStoppedForwardTask extends SafeRunnable {
	private final AbstractAdsHandler.MediaInfoHolder holder;
	private final WebViewBridgeListener callback;
	private final JSONObject content;
	private final WebView webView;
	private final Activity activity;

	WebViewStoppedForwardTask(AbstractAdsHandler.MediaInfoHolder holder, WebViewBridgeListener callback, JSONObject content, WebView webView, Activity activity) {
		this.holder = holder;
		this.callback = callback;
		this.content = content;
		this.webView = webView;
		this.activity = activity;
	}

	@Override
	public final void safeRun() {
		// The references captured at construction are passed on with no copying.
		callback.onWebViewStopped(content, webView, activity);
	}
}
