/*
 * Runnable that reports an activity's destruction to an ActivityTracker's listener and, in one
 * case, drops the activity from the tracker.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import com.dralatec.traceback.SafeRunnable;

final class ActivityDestroyedTask extends SafeRunnable {

    private ActivityTracker tracker;
    private Activity activity;
    ActivityDestroyedTask(ActivityTracker trackerparam, Activity activityparam)
    {
        tracker = trackerparam;
        activity = activityparam;
    }
    @Override
    public final void safeRun() {
        if (ActivityTracker.isTracked(tracker, activity)) {
            ActivityTracker.getListener(tracker).onActivityDestroyed(activity);
            // If background tracking occurs when activity is destroyed we only clear when the activity finishes
            if (ActivityTracker.isBackgroundTracking(tracker)
                    && ActivityTracker.isChangingConfigs(tracker)
                    && activity.isFinishing()) {
                tracker.clearActivity(activity);
            }
        }
    }
}
