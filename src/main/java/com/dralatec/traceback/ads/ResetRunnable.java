/*
 * Runs EventTracker.runSync for the tracker owned by the given ResetEventListener, which hands
 * this runnable to storeAndNotify.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class ResetRunnable extends SafeRunnable {
    private ResetEventListener outer;

    ResetRunnable(ResetEventListener outer) {
        this.outer = outer;
    }

    @Override
    public final void safeRun() {
        EventTracker.runSync(this.outer.outer);
    }
}
