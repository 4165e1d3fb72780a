/*
 * Handles a stop of a tracked activity on the main thread. After the state listeners are told, a
 * finishing activity is reported hidden through clearActivity. This happens only while background
 * tracking is on and no activity is currently resumed.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import com.dralatec.traceback.SafeRunnable;

final class ActivityStoppedTask extends SafeRunnable {

    private ActivityTracker tracker;
    private Activity activity;
    ActivityStoppedTask(ActivityTracker trackerparam, Activity activityparam)
    {
        tracker = trackerparam;
        activity = activityparam;
    }
    @Override
    public final void safeRun() {
        if (ActivityTracker.isTracked(tracker, activity)) {
            ActivityTracker.getListener(tracker).onActivityStopped(activity);
            // In background tracking mode a finishing activity is cleared when it stops
            if (ActivityTracker.isBackgroundTracking(tracker) && !ActivityTracker.isResumed(tracker) && activity.isFinishing()) {
                tracker.clearActivity(activity);
            }
        }
    }
}
