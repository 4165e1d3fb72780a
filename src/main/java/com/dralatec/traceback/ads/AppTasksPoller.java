/*
 * Answers TaskPoller's foreground question by reading the calling process's own memory state.
 */
package com.dralatec.traceback.ads;

import android.app.ActivityManager;
import android.content.Context;

/** Asks the system how important the app's process is now (foreground or not). */
final class AppTasksPoller extends TaskPoller {

    AppTasksPoller(Context context, LifecycleTracker tracker) {
        super(context, tracker);
    }

    @Override
    boolean isAppInFront() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Only IMPORTANCE_FOREGROUND counts; visible or foreground-service importance reads as not
        // in front.
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
