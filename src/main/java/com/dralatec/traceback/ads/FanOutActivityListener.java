/*
 * handler supplies both the per-event holder objects and runOnConnectorThread. Every override
 * follows one pattern: it calls firstCallback, creates a new inner-class holder from handler, then
 * wraps the holder, secondCallback and the same arguments in a task that it hands to the connector
 * thread. Both listeners therefore get the same JSONObject, WebView and Activity references.
 * secondCallback may use them after the calling thread has returned.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Fans each callback out to two listeners: firstCallback synchronously on the calling thread, then
 * secondCallback through a task run on the connector thread.
 */
final class FanOutActivityListener extends WebViewBridgeListener {
	/**
	 * None of these are null-checked. A null handler throws NullPointerException only after
	 * firstCallback has already run, so the first listener sees an event that the second never
	 * gets.
	 */
	private AbstractAdsHandler handler;
	private WebViewBridgeListener firstCallback;
	private WebViewBridgeListener secondCallback;

	FanOutActivityListener(AbstractAdsHandler handler, WebViewBridgeListener firstCallback, WebViewBridgeListener secondCallback) {
		this.handler = handler;
		this.firstCallback = firstCallback;
		this.secondCallback = secondCallback;
	}

	/**
	 * firstCallback runs before secondCallback is scheduled, so it always sees the event first; if
	 * it throws, secondCallback is skipped.
	 */
	@Override
	public final void onWebViewDestroyedWithExtra(JSONObject content, WebView webView, Object extra, Activity activity) {
		firstCallback.onWebViewDestroyedWithExtra(content, webView, extra, activity);
		// A fresh holder is created per event, so nothing held by a task is shared with later
		// events.
		AbstractAdsHandler.ActivityAdHolder holder = handler.new ActivityAdHolder<>();
		// The task goes to runOnConnectorThread, and that method decides when it runs, so callers
		// must not assume secondCallback has finished when this returns.
		handler.runOnConnectorThread(new WebViewDestroyedWithExtraForwardTask(holder, secondCallback, content, webView, extra, activity));
	}

	/**
	 * Each override pairs with its own holder type and task class; keep these pairs together when
	 * editing.
	 */
	@Override
	public final void onWebViewReadyWithExtra(JSONObject content, WebView webView, Object extra, Activity activity) {
		firstCallback.onWebViewReadyWithExtra(content, webView, extra, activity);
		AbstractAdsHandler.MediaPreparedHolder holder = handler.new MediaPreparedHolder<>();
		handler.runOnConnectorThread(new WebViewReadyWithExtraForwardTask(holder, secondCallback, content, webView, extra, activity));
	}

	@Override
	public final void onWebViewResumedWithExtra(JSONObject content, WebView webView, Object extra, Activity activity) {
		// Apart from the callback names, the holder type is the only difference from the
		// ready-with-extra path; reusing a holder type across events would break the one-to-one
		// pairing with the task classes.
		firstCallback.onWebViewResumedWithExtra(content, webView, extra, activity);
		AbstractAdsHandler.MediaCompletionHolder holder = handler.new MediaCompletionHolder<>();
		handler.runOnConnectorThread(new WebViewResumedWithExtraForwardTask(holder, secondCallback, content, webView, extra, activity));
	}

	/**
	 * The calls without extra follow the same order: synchronous call first, connector task
	 * second.
	 */
	@Override
	public final void onWebViewReady(JSONObject content, WebView webView, Activity activity) {
		firstCallback.onWebViewReady(content, webView, activity);
		AbstractAdsHandler.TouchEventHolder holder = handler.new TouchEventHolder<>();
		// Ready without extra pairs TouchEventHolder with WebViewReadyForwardTask.
		handler.runOnConnectorThread(new WebViewReadyForwardTask(holder, secondCallback, content, webView, activity));
	}

	@Override
	public final void onWebViewResumed(JSONObject content, WebView webView, Activity activity) {
		firstCallback.onWebViewResumed(content, webView, activity);
		AbstractAdsHandler.FrameEventHolder holder = handler.new FrameEventHolder<>();
		// Resumed pairs FrameEventHolder with WebViewResumedForwardTask.
		handler.runOnConnectorThread(new WebViewResumedForwardTask(holder, secondCallback, content, webView, activity));
	}

	@Override
	public final void onWebViewPaused(JSONObject content, WebView webView, Activity activity) {
		firstCallback.onWebViewPaused(content, webView, activity);
		AbstractAdsHandler.ConfigEventHolder holder = handler.new ConfigEventHolder<>();
		// Paused pairs ConfigEventHolder with WebViewPausedForwardTask.
		handler.runOnConnectorThread(new WebViewPausedForwardTask(holder, secondCallback, content, webView, activity));
	}

	/**
	 * The destroyed event uses the click holder task, so the holder name does not reflect the
	 * event.
	 */
	@Override
	public final void onWebViewDestroyed(JSONObject content, WebView webView, Activity activity) {
		firstCallback.onWebViewDestroyed(content, webView, activity);
		AbstractAdsHandler.ClickEventHolder holder = handler.new ClickEventHolder<>();
		handler.runOnConnectorThread(new WebViewDestroyedForwardTask(holder, secondCallback, content, webView, activity));
	}

	@Override
	public final void onWebViewStopped(JSONObject content, WebView webView, Activity activity) {
		firstCallback.onWebViewStopped(content, webView, activity);
		AbstractAdsHandler.MediaInfoHolder holder = handler.new MediaInfoHolder<>();
		// Stopped pairs MediaInfoHolder with WebViewStoppedForwardTask, following the same order
		// as every other override.
		handler.runOnConnectorThread(new WebViewStoppedForwardTask(holder, secondCallback, content, webView, activity));
	}
}
