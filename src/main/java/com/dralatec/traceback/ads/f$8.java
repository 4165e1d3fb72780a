/*
 * Reports the finished initialization: when access$3600 returns a non-null object, its
 * onInitFinished receives the stored success flag; otherwise nothing happens.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class f$8 extends SafeRunnable {
    private f ﻐ;
    private boolean ｋ;

    f$8(final f this$0, final boolean success) {
        this.ﻐ = this$0;
        this.ｋ = success;
    }

    @Override
    public final void safeRun() throws Exception {
        if (f.access$3600(ﻐ) != null) {
            f.access$3600(ﻐ).onInitFinished(ｋ);
        }
    }
}
