/*
 * Front-task check built on ActivityManager's running-tasks list, plugged into TaskPoller's
 * once-a-second polling.
 */
package com.dralatec.traceback.ads;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/** Asks the system for the task in front and whether its top activity is the app's. */
final class RunningTasksPoller extends TaskPoller {

    RunningTasksPoller(Context context, LifecycleTracker tracker) {
        super(context, tracker);
    }

    @Override
    @SuppressWarnings("deprecation")
    boolean isAppInFront() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task is asked for: the first entry in the list.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // A null or empty list counts as not in front.
        if (tasks == null || tasks.isEmpty()) return false;
        ComponentName top = tasks.get(0).topActivity;
        // The app is in front when the top activity's package equals the app's own package. A null
        // topActivity counts as not in front.
        return top != null && context.getPackageName().equals(top.getPackageName());
    }
}
