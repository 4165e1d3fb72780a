/*
 * Forwards the eight bridge calls to the static dispatch helpers of AbstractAdsHandler, choosing a
 * JsonKeys constant for each call. Calls with a value go to dispatchViewEventWithValue along with
 * the extra object, and the others go to dispatchViewEvent. Every call passes the same handler and
 * eventName.
 */
package com.dralatec.traceback.ads;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Adapts bridge callbacks to the handler's dispatch helpers, tagging each with the event name
 * given at construction and a JsonKeys constant.
 */
final class WindowViewEventRouter extends WebViewBridge {
	/**
	 * Passed as the first argument of every helper call.
	 */
	private AbstractAdsHandler handler;
	/**
	 * Sent with every event whatever its kind, and fixed for the router's lifetime.
	 */
	private String eventName;

	WindowViewEventRouter(AbstractAdsHandler handler, String eventName) {
		this.handler = handler;
		this.eventName = eventName;
	}

	/**
	 * Click and touch with a value both report webViewWithExtra, so the two cannot be told apart
	 * by key alone.
	 */
	@Override
	public final void dispatchClickWithValue(JSONObject content, WebView webView, Object event, View view) {
		// The bridge's event object is passed on in the extra position, between webView and view.
		AbstractAdsHandler.dispatchViewEventWithValue(handler, JsonKeys.webViewWithExtra, eventName, content, webView, event, view);
	}

	/**
	 * Long press with a value uses webViewResumedWithExtra, matching the plain long press that
	 * uses webViewResumed.
	 */
	@Override
	public final void dispatchLongPressWithValue(JSONObject content, WebView webView, Object event, View view) {
		AbstractAdsHandler.dispatchViewEventWithValue(handler, JsonKeys.webViewResumedWithExtra, eventName, content, webView, event, view);
	}

	@Override
	public final void dispatchTouchWithValue(JSONObject content, WebView webView, Object event, View view) {
		AbstractAdsHandler.dispatchViewEventWithValue(handler, JsonKeys.webViewWithExtra, eventName, content, webView, event, view);
	}

	/**
	 * The calls without a value map one to one: click to ready, long press to resumed, touch to
	 * paused, focus to destroyed, scroll to stopped.
	 */
	@Override
	public final void dispatchClick(JSONObject content, WebView webView, View view) {
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewReady, eventName, content, webView, view);
	}

	@Override
	public final void dispatchLongPress(JSONObject content, WebView webView, View view) {
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewResumed, eventName, content, webView, view);
	}

	@Override
	public final void dispatchTouch(JSONObject content, WebView webView, View view) {
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewPaused, eventName, content, webView, view);
	}

	@Override
	public final void dispatchFocus(JSONObject content, WebView webView, View view) {
		// Focus and scroll have no value variant here, so they always go to dispatchViewEvent.
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewDestroyed, eventName, content, webView, view);
	}

	@Override
	public final void dispatchScroll(JSONObject content, WebView webView, View view) {
		AbstractAdsHandler.dispatchViewEvent(handler, JsonKeys.webViewStopped, eventName, content, webView, view);
	}
}
