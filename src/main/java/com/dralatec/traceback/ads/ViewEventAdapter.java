/*
 * Base adapter that turns the untyped JsonCallback events into typed View and Activity callbacks,
 * each of which does nothing unless a subclass overrides it. Its mapping differs from
 * DelegatingEventHandler's: added maps to onTouch, updated to onClick, removed to onLayout,
 * fetched to onScroll and checked to onFocus. Subclasses must follow this table, not the method
 * names.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public class ViewEventAdapter implements CacheStore.JsonCallback {

    @Override
    public void onItemAdded(JSONObject details, Object target, Object state) {
        // The casts throw ClassCastException for a target that is not a View or a state that is
        // not an Activity.
        onTouch(details, (View) target, (Activity) state);
    }

    @Override
    public void onItemAddedWithExtra(JSONObject details, Object target, Object result, Object state) {
        // WithExtra events pass the result through uncast. Added-with-extra reaches
        // onLayoutWithExtra, removed-with-extra reaches onClickWithExtra and checked-with-extra
        // reaches onTouchWithExtra.
        onLayoutWithExtra(details, (View) target, result, (Activity) state);
    }

    @Override
    public void onItemUpdated(JSONObject details, Object target, Object state) {
        onClick(details, (View) target, (Activity) state);
    }

    @Override
    public void onItemRemoved(JSONObject details, Object target, Object state) {
        onLayout(details, (View) target, (Activity) state);
    }

    @Override
    public void onItemRemovedWithExtra(JSONObject details, Object target, Object result, Object state) {
        onClickWithExtra(details, (View) target, result, (Activity) state);
    }

    @Override
    public void onItemFetched(JSONObject details, Object target, Object state) {
        onScroll(details, (View) target, (Activity) state);
    }

    @Override
    public void onItemChecked(JSONObject details, Object target, Object state) {
        onFocus(details, (View) target, (Activity) state);
    }

    @Override
    public void onItemCheckedWithExtra(JSONObject details, Object target, Object result, Object state) {
        onTouchWithExtra(details, (View) target, result, (Activity) state);
    }

    public void onClick(JSONObject details, View v, Activity activity) {}

    public void onClickWithExtra(JSONObject details, View target, Object result, Activity state) {}

    public void onTouch(JSONObject details, View v, Activity activity) {}

    public void onTouchWithExtra(JSONObject details, View target, Object result, Activity state) {}

    public void onScroll(JSONObject details, View v, Activity activity) {}

    public void onLayout(JSONObject details, View v, Activity activity) {}

    public void onLayoutWithExtra(JSONObject details, View target, Object result, Activity state) {}

    public void onFocus(JSONObject details, View target, Activity state) {}
}
