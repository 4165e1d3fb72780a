/*
 * Turns each bridge call for a window view into a showAdUnit request on the owner. Every override
 * picks its script entry name and calls dispatch. dispatch packs the item, web view, extra value
 * and view into a four-element list in that fixed order. Calls without a value put null in the
 * extra slot, so the list length never changes.
 */
package com.dralatec.traceback.ads;

import android.view.View;
import android.webkit.WebView;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Runs the listener's script entry for each event of a web view in a tracked window (like
 * WebViewActionHandler does for activities), with the event json, the web view, the extra value
 * and the window's view.
 */
final class WindowViewActionHandler extends WebViewBridge {

    // The script entry names; hidden like the SDK's other strings, and not kept.
    private static String clickAction;
    private static String clickWithValueAction;
    private static String focusAction;
    private static String scrollAction;
    private static String longPressAction;
    private static String longPressWithValueAction;
    private static String touchAction;
    private static String touchWithValueAction;

    /**
     * Receives every request made by this handler.
     */
    private final AdHandlersListener owner;
    /**
     * Passed unchanged as the second argument of every showAdUnit call, and fixed at construction.
     */
    private final boolean flag;

    WindowViewActionHandler(AdHandlersListener owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    private void dispatch(String action, JSONObject item, WebView webView, Object extra, View view) {
        // The third argument is always false here. Arrays.asList returns a fixed-size list backed
        // by the array, so the receiver cannot add or remove entries.
        owner.showAdUnit(action, flag, false, Arrays.asList(new Object[]{item, webView, extra, view}));
    }

    @Override
    public void dispatchClick(JSONObject item, WebView object, View view) {
        // Plain events pass null as extra, keeping the value slot at index 2.
        dispatch(clickAction, item, object, null, view);
    }

    @Override
    public void dispatchClickWithValue(JSONObject item, WebView object, Object extra, View view) {
        // Value events place extra at index 2, between the web view and the view.
        dispatch(clickWithValueAction, item, object, extra, view);
    }

    @Override
    public void dispatchFocus(JSONObject item, WebView object, View view) {
        dispatch(focusAction, item, object, null, view);
    }

    @Override
    public void dispatchScroll(JSONObject item, WebView object, View view) {
        dispatch(scrollAction, item, object, null, view);
    }

    @Override
    public void dispatchLongPress(JSONObject item, WebView object, View view) {
        dispatch(longPressAction, item, object, null, view);
    }

    @Override
    public void dispatchLongPressWithValue(JSONObject item, WebView object, Object extra, View view) {
        dispatch(longPressWithValueAction, item, object, extra, view);
    }

    @Override
    public void dispatchTouch(JSONObject item, WebView object, View view) {
        dispatch(touchAction, item, object, null, view);
    }

    @Override
    public void dispatchTouchWithValue(JSONObject item, WebView object, Object extra, View view) {
        dispatch(touchWithValueAction, item, object, extra, view);
    }
}
