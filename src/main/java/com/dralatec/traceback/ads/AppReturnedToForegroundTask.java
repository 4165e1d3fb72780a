/*
 * Holds a tracker and an activity; when run, it tells the tracker's listener the app returned to
 * the foreground with that activity, but only if the tracker still tracks it at that moment.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import com.dralatec.traceback.SafeRunnable;

final class AppReturnedToForegroundTask extends SafeRunnable {

    private ActivityTracker tracker;
    private Activity activity;
    AppReturnedToForegroundTask(ActivityTracker trackerparam, Activity activityparam)
    {
        tracker = trackerparam;
        activity = activityparam;
    }
    @Override
    public final void safeRun() {
        if (ActivityTracker.isTracked(tracker, activity)) {
            ActivityTracker.getListener(tracker).onAppReturnedToForeground(activity);
        }
    }
}
