/*
 * Each override sends its event to dispatch, which runs owner.showAdUnit with the matching static
 * action name, the flag, false, and a four-item list. Events without an extra pass null in that
 * slot, so the script always sees details, view, extra and activity at the same positions. Only
 * the overrides here run a script entry; any other ViewEventAdapter callback keeps the base class
 * behaviour.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Runs the listener's script entry for each event of a tracked view (like WebViewActionHandler
 * does for web views), with the event json, the view, the extra value and the activity.
 */
final class ViewEventHandler extends ViewEventAdapter {

    // The script entry names; hidden like the SDK's other strings, and not kept.
    private static String clickAction;
    private static String clickWithExtraAction;
    private static String touchAction;
    private static String touchWithExtraAction;
    private static String scrollAction;
    private static String layoutAction;
    private static String layoutWithExtraAction;
    private static String focusAction;

    private final AdHandlersListener owner;
    /**
     * Passed unchanged as the second argument of every showAdUnit call.
     */
    private final boolean flag;

    ViewEventHandler(AdHandlersListener owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    private void dispatch(String action, JSONObject details, View view, Object extra, Activity activity) {
        // The third argument to showAdUnit is always false from this handler, and Arrays.asList
        // gives a fixed-size list.
        owner.showAdUnit(action, flag, false, Arrays.asList(new Object[]{details, view, extra, activity}));
    }

    @Override
    public void onClick(JSONObject details, View v, Activity activity) {
        dispatch(clickAction, details, v, null, activity);
    }

    @Override
    public void onClickWithExtra(JSONObject details, View target, Object result, Activity state) {
        // The extra value is passed through unchanged in the list's third slot.
        dispatch(clickWithExtraAction, details, target, result, state);
    }

    @Override
    public void onTouch(JSONObject details, View v, Activity activity) {
        dispatch(touchAction, details, v, null, activity);
    }

    @Override
    public void onTouchWithExtra(JSONObject details, View target, Object result, Activity state) {
        dispatch(touchWithExtraAction, details, target, result, state);
    }

    @Override
    public void onScroll(JSONObject details, View v, Activity activity) {
        dispatch(scrollAction, details, v, null, activity);
    }

    @Override
    public void onLayout(JSONObject details, View v, Activity activity) {
        dispatch(layoutAction, details, v, null, activity);
    }

    @Override
    public void onLayoutWithExtra(JSONObject details, View target, Object result, Activity state) {
        dispatch(layoutWithExtraAction, details, target, result, state);
    }

    @Override
    public void onFocus(JSONObject details, View target, Activity state) {
        // A focus event has no extra, so null fills the third slot like the other plain events.
        dispatch(focusAction, details, target, null, state);
    }
}
