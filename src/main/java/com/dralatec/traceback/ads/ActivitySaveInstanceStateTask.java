/*
 * Handles saving the instance state of a tracked activity on the main thread. The state listeners
 * are told first. Then the tracker's changing-configurations flag is written into the bundle, and
 * the tracker is marked in background.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.os.Bundle;

import com.dralatec.traceback.SafeRunnable;

final class ActivitySaveInstanceStateTask extends SafeRunnable {

    private ActivityTracker tracker;
    private Activity activity;
    private Bundle bundle;
    ActivitySaveInstanceStateTask(ActivityTracker trackerparam, Activity activityparam,Bundle bundleparam)
    {
        tracker = trackerparam;
        activity = activityparam;
        bundle = bundleparam;
    }
    @Override
    public final void safeRun() {
        if (ActivityTracker.isTracked(tracker, activity)) {
            ActivityTracker.getListener(tracker).onActivitySaveInstanceState(activity, bundle);

            if (bundle != null) {
                // Written after the listeners ran, so they see the bundle without this flag; a
                // null bundle is skipped.
                bundle.putBoolean(ActivityTracker.getChangingConfigKey(), ActivityTracker.isChangingConfigs(tracker));
            }

            ActivityTracker.setInBackground(tracker, true);
        }
    }
}
