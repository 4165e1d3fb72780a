/*
 * Runs on the main thread for a paused activity and, only when the tracker's definition names that
 * activity's class, passes the pause on to every state listener of the tracker.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import com.dralatec.traceback.SafeRunnable;

final class ActivityPausedTask extends SafeRunnable {

    private ActivityTracker tracker;
    private Activity activity;
    ActivityPausedTask(ActivityTracker trackerparam, Activity activityparam)
    {
        tracker = trackerparam;
        activity = activityparam;
    }
    @Override
    public final void safeRun() {
        if (ActivityTracker.isTracked(tracker, activity)) {
            ActivityTracker.getListener(tracker).onActivityPaused(activity);
        }
    }
}
