/*
 * Handles a resume of a tracked activity on the main thread. The resume is passed to the state
 * listeners first, and then the tracker's flags are updated. The activity is then reported shown
 * through startTracking, except while a configuration change is under way with no resume pending,
 * or when the activity is finishing.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import com.dralatec.traceback.SafeRunnable;

final class ActivityResumedTask extends SafeRunnable {

    private ActivityTracker tracker;
    private Activity activity;
    ActivityResumedTask(ActivityTracker trackerparam, Activity activityparam)
    {
        tracker = trackerparam;
        activity = activityparam;
    }
    @Override
    public final void safeRun() {
        if (ActivityTracker.isTracked(tracker, activity)) {
            ActivityTracker.getListener(tracker).onActivityResumed(activity);
            ActivityTracker.setInBackground(tracker, false);
            ActivityTracker.setConfigChanging(tracker, true);
            // Start tracking unless the activity is being recreated, or when a resume is pending
            if ((!ActivityTracker.isChangingConfigs(tracker) || ActivityTracker.isPendingResume(tracker))
                    && !activity.isFinishing()) {
                // startTracking ignores an activity instance already reported, so repeated resumes
                // of one instance report it shown once.
                tracker.startTracking(activity, ActivityTracker.getActivityId(activity));
            }
            ActivityTracker.setActive(tracker, false);
        }
    }
}
