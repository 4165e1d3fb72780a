/*
 * Delivers the uid captured at construction to the owning f$2's callback; f$2 posts it to the main
 * looper.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class f$2$5 extends SafeRunnable {
    private f$2 owner;
    private String uid;

    f$2$5(f$2 outer, String uid) {
        this.owner = outer;
        this.uid = uid;
    }

    @Override
    public final void safeRun() {
        this.owner.callback.onUidReady(this.uid);
    }
}
