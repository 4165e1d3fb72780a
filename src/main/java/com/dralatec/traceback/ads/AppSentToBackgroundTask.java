/*
 * Holds a tracker and an activity; when run, it tells the tracker's listener the app went to the
 * background, but only if the tracker still tracks that activity at run time.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import com.dralatec.traceback.SafeRunnable;

final class AppSentToBackgroundTask extends SafeRunnable {

    private ActivityTracker tracker;
    private Activity activity;
    AppSentToBackgroundTask(ActivityTracker trackerparam, Activity activityparam)
    {
        tracker = trackerparam;
        activity = activityparam;
    }
    @Override
    public final void safeRun() {
        if (ActivityTracker.isTracked(tracker, activity)) {
            ActivityTracker.getListener(tracker).onAppSentToBackground(activity);
        }
    }
}
