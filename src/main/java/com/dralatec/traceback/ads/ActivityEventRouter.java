/*
 * Adapts each web view bridge callback into one call on AbstractAdsHandler's static dispatchers,
 * tagged with the handler and event name fixed at construction. Callbacks that carry an extra
 * event object go through dispatchViewEventWithValue, and the others go through dispatchViewEvent.
 * The JsonKeys constant picked per callback tells the dispatch which web view event happened. The
 * router keeps no state beyond its two fields, so every callback is a single forwarding call and
 * the order of callbacks does not matter to it.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Routes every bridge callback to the handler's static dispatchers under one event name.
 */
final class ActivityEventRouter extends WebViewBridgeListener {
	/**
	 * Passed as the first argument of every static dispatch, so all routed events reach this one
	 * handler.
	 */
	private AbstractAdsHandler handler;
	/**
	 * Sent unchanged with every dispatch, so all events routed through one instance share this
	 * name.
	 */
	private String eventName;

	ActivityEventRouter(AbstractAdsHandler handler, String eventName) {
		this.handler = handler;
		this.eventName = eventName;
	}

	/**
	 * Ready and destroyed with extra both use webViewWithExtra, so their dispatches share a key.
	 */
	@Override
	public final void onWebViewReadyWithExtra(JSONObject content, WebView view, Object event, Activity activity) {
		AbstractAdsHandler.dispatchViewEventWithValue(handler, JsonKeys.webViewWithExtra, eventName, content, view, event, activity);
	}

	@Override
	public final void onWebViewDestroyedWithExtra(JSONObject content, WebView view, Object event, Activity activity) {
		// The same key as the ready-with-extra callback above, so a receiver that looks only at
		// the key sees both events alike.
		AbstractAdsHandler.dispatchViewEventWithValue(handler, JsonKeys.webViewWithExtra, eventName, content, view, event, activity);
	}

	/**
	 * Resumed with extra alone uses webViewResumedWithExtra.
	 */
	@Override
	public final void onWebViewResumedWithExtra(JSONObject content, WebView view, Object event, Activity activity) {
		AbstractAdsHandler.dispatchViewEventWithValue(handler, JsonKeys.webViewResumedWithExtra, eventName, content, view, event, activity);
	}

	/**
	 * Callbacks without extra each map to their own key: ready, destroyed, paused, resumed and
	 * stopped.
	 */
	@Override
	public final void onWebViewReady(JSONObject content, WebView view, Activity activity) {
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewReady, eventName, content, view, activity);
	}

	@Override
	public final void onWebViewDestroyed(JSONObject content, WebView view, Activity activity) {
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewDestroyed, eventName, content, view, activity);
	}

	@Override
	public final void onWebViewPaused(JSONObject content, WebView view, Activity activity) {
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewPaused, eventName, content, view, activity);
	}

	@Override
	public final void onWebViewResumed(JSONObject content, WebView view, Activity activity) {
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewResumed, eventName, content, view, activity);
	}

	@Override
	public final void onWebViewStopped(JSONObject content, WebView view, Activity activity) {
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewStopped, eventName, content, view, activity);
	}
}
