/*
 * Adapts CacheStore.JsonCallback to WebView hooks. Each of the eight callbacks casts its info
 * source to WebView and its context to Activity, then calls one hook. A wrong runtime type throws
 * ClassCastException, while null passes through unchanged.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Forwards the untyped listener callbacks to typed WebView hooks; subclasses override the hooks they need.
 */
public class WebViewBridgeListener implements CacheStore.JsonCallback {

    @Override
    public void onItemFetched(JSONObject mediaItem, Object infoSource, Object context) {
        // The mapping does not follow the names: fetched goes to destroyed, checked to paused,
        // added to resumed, updated to ready, and removed to stopped.
        onWebViewDestroyed(mediaItem, (WebView) infoSource, (Activity) context);
    }

    @Override
    public void onItemCheckedWithExtra(JSONObject mediaItem, Object infoSource, Object extra, Object context) {
        // The extra value is passed on untouched as an Object.
        onWebViewDestroyedWithExtra(mediaItem, (WebView) infoSource, extra, (Activity) context);
    }

    @Override
    public void onItemChecked(JSONObject mediaItem, Object infoSource, Object context) {
        onWebViewPaused(mediaItem, (WebView) infoSource, (Activity) context);
    }

    @Override
    public void onItemAdded(JSONObject mediaItem, Object infoSource, Object context) {
        onWebViewResumed(mediaItem, (WebView) infoSource, (Activity) context);
    }

    @Override
    public void onItemAddedWithExtra(JSONObject mediaItem, Object infoSource, Object extra, Object context) {
        onWebViewReadyWithExtra(mediaItem, (WebView) infoSource, extra, (Activity) context);
    }

    @Override
    public void onItemUpdated(JSONObject mediaItem, Object infoSource, Object context) {
        onWebViewReady(mediaItem, (WebView) infoSource, (Activity) context);
    }

    @Override
    public void onItemRemoved(JSONObject mediaItem, Object infoSource, Object context) {
        onWebViewStopped(mediaItem, (WebView) infoSource, (Activity) context);
    }

    @Override
    public void onItemRemovedWithExtra(JSONObject mediaItem, Object infoSource, Object extra, Object context) {
        // A removal with an extra reaches the resumed hook, not a stopped or destroyed one.
        onWebViewResumedWithExtra(mediaItem, (WebView) infoSource, extra, (Activity) context);
    }

    /**
     * Each hook is an empty default, so an unhandled callback is silently dropped unless a
     * subclass overrides it.
     */
    public void onWebViewReady(JSONObject mediaItem, WebView webView, Activity context) {}

    public void onWebViewReadyWithExtra(JSONObject mediaItem, WebView webView, Object extra, Activity context) {}

    public void onWebViewPaused(JSONObject mediaItem, WebView webView, Activity context) {}

    public void onWebViewResumed(JSONObject mediaItem, WebView webView, Activity context) {}

    public void onWebViewResumedWithExtra(JSONObject mediaItem, WebView webView, Object extra, Activity context) {}

    public void onWebViewDestroyed(JSONObject mediaItem, WebView webView, Activity context) {}

    public void onWebViewDestroyedWithExtra(JSONObject mediaItem, WebView webView, Object extra, Activity context) {}

    public void onWebViewStopped(JSONObject mediaItem, WebView webView, Activity context) {}
}
