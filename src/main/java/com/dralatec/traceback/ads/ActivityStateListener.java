/*
 * Implements ActivityCallbacks for resume and pause only. Each event is filtered by activity name
 * and then moved to the connector thread, where the matching script entry runs with the activity
 * as its single argument. Nothing runs for a rejected activity.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs a listener's script entry when one of the named activities (any, when none is named) is
 * resumed or paused, on the connector thread, with the activity as value.
 */
final class ActivityStateListener implements ActivityCallbacks {

    private final AdHandlersListener listener;
    private final List<String> names;

    ActivityStateListener(AdHandlersListener listener, List<String> names) {
        this.listener = listener;
        // Null becomes an empty list, so isActivityAllowed never receives null.
        this.names = names != null ? names : new ArrayList<String>();
    }

    private void run(final Activity activity, final String event) {
        if (!AdHandlersListener.isActivityAllowed(activity, names)) return;
        listener.runOnConnectorThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                // Wrapped in an ArrayList because singletonList cannot be changed, so the list
                // handed on is resizable.
                listener.showAdUnit(event, false, false, new ArrayList<Object>(Collections.singletonList(activity)));
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        run(activity, Constants.activityResumedEvent);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        run(activity, Constants.activityPausedEvent);
    }
}
