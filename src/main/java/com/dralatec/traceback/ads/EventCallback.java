/*
 * Lets callers that hold only Object references deliver view events. Each Object overload casts
 * its arguments and calls the matching View/Activity overload, which subclasses override to react.
 * A wrong runtime type throws ClassCastException at the cast, before any override runs, while null
 * passes through the cast unchanged.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

/**
 * Base of a view event listener: each untyped callback passes on to its typed twin (the view and
 * activity cast); the typed ones do nothing unless overridden.
 */
abstract class EventCallback {

    public void onClick(JSONObject data, Object view, Object activity) {
        onClick(data, (View) view, (Activity) activity);
    }

    /**
     * extra is passed on uncast, so its type is left for the override to check.
     */
    public void onClickWithExtra(JSONObject data, Object view, Object extra, Object activity) {
        onClickWithExtra(data, (View) view, extra, (Activity) activity);
    }

    public void onTouch(JSONObject data, Object view, Object activity) {
        onTouch(data, (View) view, (Activity) activity);
    }

    public void onFocus(JSONObject data, Object view, Object activity) {
        onFocus(data, (View) view, (Activity) activity);
    }

    public void onLayout(JSONObject data, Object view, Object activity) {
        onLayout(data, (View) view, (Activity) activity);
    }

    public void onScroll(JSONObject data, Object view, Object activity) {
        onScroll(data, (View) view, (Activity) activity);
    }

    public void onScrollWithExtra(JSONObject data, Object view, Object extra, Object activity) {
        onScrollWithExtra(data, (View) view, extra, (Activity) activity);
    }

    /**
     * This is the one untyped method that calls a typed method of another name: it goes to
     * onLayoutWithExtra, so a subclass must override that method to see these events.
     */
    public void reportSuccessWithExtra(JSONObject data, Object view, Object extra, Object activity) {
        onLayoutWithExtra(data, (View) view, extra, (Activity) activity);
    }

    /**
     * The typed overloads are empty defaults, so an event whose overload is not overridden is
     * dropped without error.
     */
    public void onClick(JSONObject data, View view, Activity activity) {
    }

    public void onClickWithExtra(JSONObject data, View view, Object extra, Activity activity) {
    }

    public void onTouch(JSONObject data, View view, Activity activity) {
    }

    public void onFocus(JSONObject data, View view, Activity activity) {
    }

    public void onLayout(JSONObject data, View view, Activity activity) {
    }

    public void onLayoutWithExtra(JSONObject data, View view, Object extra, Activity activity) {
    }

    public void onScroll(JSONObject data, View view, Activity activity) {
    }

    public void onScrollWithExtra(JSONObject data, View view, Object extra, Activity activity) {
    }
}
