/*
 * Queues a ready-web-view event for the connector thread. The constructor captures content, web
 * view and activity, and safeRun delivers them to callback in that order.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Passes onWebViewReady on to the second listener, on the connector thread. */
final class WebViewReadyForwardTask extends SafeRunnable {
	private final AbstractAdsHandler.TouchEventHolder holder;
	private final WebViewBridgeListener callback;
	private final JSONObject content;
	private final WebView webView;
	private final Activity activity;

	WebViewReadyForwardTask(AbstractAdsHandler.TouchEventHolder holder, WebViewBridgeListener callback, JSONObject content, WebView webView, Activity activity) {
		this.holder = holder;
		this.callback = callback;
		this.content = content;
		this.webView = webView;
		this.activity = activity;
	}

	@Override
	public final void safeRun() {
		// Called from safeRun, so it runs wherever the task is executed.
		callback.onWebViewReady(content, webView, activity);
	}
}
