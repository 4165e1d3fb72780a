/*
 * Registers one anonymous listener with LifecycleTracker at construction. That listener forwards
 * only resumes and pauses to the given callbacks. stop unregisters that same listener object,
 * after which no further call reaches the callbacks.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

/** Passes each activity resume and pause on to its callbacks until stopped. */
final class ActivityWatcher {

    private final AppStateListener lifecycleListener;

    ActivityWatcher(final ActivityCallbacks callbacks) {
        lifecycleListener = new AppStateListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                callbacks.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                callbacks.onActivityPaused(activity);
            }
        };
        LifecycleTracker.getInstance().addListener(lifecycleListener);
    }

    void stop() {
        LifecycleTracker.getInstance().removeListener(lifecycleListener);
    }
}
