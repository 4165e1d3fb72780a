/*
 * Runnable that applies an activity's creation to an ActivityTracker through the tracker's static
 * accessors. It acts only for a tracked activity. It tells the tracker's listener, resets the
 * tracker's flags, then sets the config-changing state from the saved Bundle.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.os.Bundle;

import com.dralatec.traceback.SafeRunnable;

final class ActivityCreatedTask extends SafeRunnable {

    private ActivityTracker tracker;
    private Activity activity;
    private Bundle bundle;
    ActivityCreatedTask(ActivityTracker trackerparam, Activity activityparam,Bundle bundleparam)
    {
        tracker = trackerparam;
        activity = activityparam;
        bundle = bundleparam;
    }
    @Override
    public final void safeRun() {
        // An activity the tracker doesn't follow is ignored, and no flag changes.
        if (ActivityTracker.isTracked(tracker, activity)) {
            ActivityTracker.getListener(tracker).onActivityCreated(activity, bundle);
            // The reset comes after the listener is told and before the Bundle is read, so the
            // saved state decides the final flags.
            ActivityTracker.resetFlags(tracker);
            ActivityTracker.setConfigChanging(tracker, false);

            if (bundle != null) {
                // A missing key makes getBoolean return false, so a saved Bundle without the flag
                // counts as no configuration change.
                ActivityTracker.setChangingConfigs(tracker, bundle.getBoolean(ActivityTracker.getChangingConfigKey()));
                if (ActivityTracker.isChangingConfigs(tracker)) {
                    ActivityTracker.setConfigChanging(tracker, true);
                }
                // Any restored activity is marked active, whether or not it was a configuration
                // change.
                ActivityTracker.setActive(tracker, true);
            } else {
                // With no saved state this is a fresh creation: not a configuration change, and
                // the active flag is left as it was.
                ActivityTracker.setChangingConfigs(tracker, false);
            }
        }
    }
}
