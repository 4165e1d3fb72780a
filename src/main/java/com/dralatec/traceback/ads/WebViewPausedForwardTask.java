/*
 * Moves a paused-web-view event onto the connector thread. The constructor captures content, web
 * view and activity, and safeRun passes them to callback when the task runs.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Passes onWebViewPaused on to the second listener, on the connector thread. */
final class WebViewPausedForwardTask extends SafeRunnable {
	private final AbstractAdsHandler.ConfigEventHolder holder;
	private final WebViewBridgeListener callback;
	private final JSONObject content;
	private final WebView webView;
	private final Activity activity;

	WebViewPausedForwardTask(AbstractAdsHandler.ConfigEventHolder holder, WebViewBridgeListener callback, JSONObject content, WebView webView, Activity activity) {
		this.holder = holder;
		this.callback = callback;
		this.content = content;
		this.webView = webView;
		this.activity = activity;
	}

	@Override
	public final void safeRun() {
		// The captured references are passed as they were stored, with no copying.
		callback.onWebViewPaused(content, webView, activity);
	}
}
