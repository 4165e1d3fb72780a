/*
 * Adapts the untyped JsonCallback events into RequestTracker calls. It casts each target to
 * WebView and each state to Activity, then forwards the JSON details unchanged. The mapping is
 * fixed per event: added goes to onClick, updated to onTouch, removed to onScroll, fetched to
 * onLayout and checked to onFocus. Each WithExtra variant goes to the matching WithExtra call,
 * with the extra result passed through.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

final class DelegatingEventHandler implements CacheStore.JsonCallback {

    /**
     * Receives every forwarded event and is set once by the constructor.
     */
    private RequestTracker controller;

    DelegatingEventHandler(RequestTracker controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemAdded(JSONObject details, Object target, Object state) {
        // The casts throw ClassCastException if a caller passes a target that is not a WebView or
        // a state that is not an Activity, while a null in either passes through.
        WebView target2 = (WebView) target;
        Activity view = (Activity) state;
        controller.onClick(details, target2, view);
    }

    @Override
    public final void onItemAddedWithExtra(JSONObject details, Object target, Object result, Object state) {
        WebView target2 = (WebView) target;
        Activity view = (Activity) state;
        // The extra result is passed on as a plain Object, with no cast.
        controller.onClickWithExtra(details, target2, result, view);
    }

    @Override
    public final void onItemUpdated(JSONObject details, Object target, Object state) {
        WebView target2 = (WebView) target;
        Activity view = (Activity) state;
        controller.onTouch(details, target2, view);
    }

    @Override
    public final void onItemRemoved(JSONObject details, Object target, Object state) {
        WebView target2 = (WebView) target;
        Activity view = (Activity) state;
        controller.onScroll(details, target2, view);
    }

    @Override
    public final void onItemRemovedWithExtra(JSONObject details, Object target, Object result, Object state) {
        WebView target2 = (WebView) target;
        Activity view = (Activity) state;
        controller.onScrollWithExtra(details, target2, result, view);
    }

    @Override
    public final void onItemFetched(JSONObject details, Object target, Object state) {
        WebView target2 = (WebView) target;
        Activity view = (Activity) state;
        controller.onLayout(details, target2, view);
    }

    @Override
    public final void onItemChecked(JSONObject details, Object target, Object state) {
        WebView target2 = (WebView) target;
        Activity view = (Activity) state;
        controller.onFocus(details, target2, view);
    }

    @Override
    public final void onItemCheckedWithExtra(JSONObject details, Object target, Object result, Object state) {
        WebView target2 = (WebView) target;
        Activity view = (Activity) state;
        controller.onFocusWithExtra(details, target2, result, view);
    }
}
