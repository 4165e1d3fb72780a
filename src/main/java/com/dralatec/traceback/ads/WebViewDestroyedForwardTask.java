/*
 * Carries a destroyed-web-view event to the connector thread. The constructor stores the content,
 * web view and activity, and safeRun later passes the same three to callback.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/** Passes onWebViewDestroyed on to the second listener, on the connector thread. */
final class WebViewDestroyedForwardTask extends SafeRunnable {
	private final AbstractAdsHandler.ClickEventHolder holder;
	private final WebViewBridgeListener callback;
	private final JSONObject content;
	private final WebView webView;
	private final Activity activity;

	WebViewDestroyedForwardTask(AbstractAdsHandler.ClickEventHolder holder, WebViewBridgeListener callback, JSONObject content, WebView webView, Activity activity) {
		this.holder = holder;
		this.callback = callback;
		this.content = content;
		this.webView = webView;
		this.activity = activity;
	}

	@Override
	public final void safeRun() {
		// These are the references captured at construction, so later changes to content are
		// visible here.
		callback.onWebViewDestroyed(content, webView, activity);
	}
}
