/*
 * Turns every app and activity lifecycle callback into a script entry run through an
 * AdHandlersListener. Each callback first checks the activity against the name filter. It then
 * packs the activity, plus the bundle for create and save-state, into a fresh argument list.
 * Finally it hands a LifecycleDispatchTask holding this listener, the event name and those
 * arguments to the listener's connector thread. The Android callback thread therefore only filters
 * and enqueues, and the script work happens later on the connector thread.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a listener's script entry for each lifecycle event of the named activities (all of them
 * when no name is given), on the connector thread, with the activity (and its bundle) as values.
 */
final class ActivityLifecycleListener extends AppStateListener {

    private final AdHandlersListener listener;
    /**
     * Null is replaced by an empty list here, so isActivityAllowed is never given null.
     */
    private final List<String> names;

    ActivityLifecycleListener(AdHandlersListener listener, List<String> names) {
        this.listener = listener;
        this.names = names != null ? names : new ArrayList<String>();
    }

    /** Runs the script entry of the event. */
    void dispatch(String event, List args) {
        listener.showAdUnit(event, false, false, args);
    }

    private void post(Activity activity, String event, Object... values) {
        // An activity the name filter rejects produces no task at all.
        if (!AdHandlersListener.isActivityAllowed(activity, names)) return;
        // Copied because Arrays.asList is fixed-size, so the list handed on is resizable; a null
        // bundle stays as a null element.
        List<Object> args = new ArrayList<Object>(Arrays.asList(values));
        listener.runOnConnectorThread(new LifecycleDispatchTask(this, event, args));
    }

    @Override
    public void onAppReturnedToForeground(Activity activity) {
        post(activity, Constants.appReturnedToForegroundEvent, activity);
    }

    @Override
    public void onAppSentToBackground(Activity activity) {
        post(activity, Constants.appSentToBackgroundEvent, activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The bundle follows the activity, so the values are [activity, savedInstanceState], and
        // savedInstanceState is null on a first creation.
        post(activity, Constants.activityCreatedEvent, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        post(activity, Constants.activityStartedEvent, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        post(activity, Constants.activityResumedEvent, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        post(activity, Constants.activityPausedEvent, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        post(activity, Constants.activityStoppedEvent, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        post(activity, Constants.activitySaveInstanceStateEvent, activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        post(activity, Constants.activityDestroyedEvent, activity);
    }
}
