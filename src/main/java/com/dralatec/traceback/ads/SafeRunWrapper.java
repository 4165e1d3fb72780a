package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

/**
 * Wrapper class to run a runnable safely in a handler.
 */
final class SafeRunWrapper extends SafeRunnable {
    private TouchTracker tracker;
    private Runnable runnable;

    SafeRunWrapper(TouchTracker tracker2, Runnable runnable2) {
        this.tracker = tracker2;
        this.runnable = runnable2;
    }

    @Override
    public final void safeRun() {
        this.runnable.run();
    }
}
