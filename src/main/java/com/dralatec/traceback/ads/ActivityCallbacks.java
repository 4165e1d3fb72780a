/*
 * Package-private pair of hooks for the resume and pause transitions, each given the Activity.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

/** Told when an activity is resumed and when it is paused (through an ActivityWatcher). */
interface ActivityCallbacks {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
