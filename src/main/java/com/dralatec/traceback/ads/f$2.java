/*
 * Computes a uid with js.ﾒ on whichever thread runs this, then posts the result through a
 * main-looper Handler, so the callback's onUidReady always runs on the main thread.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.UidReadyCallback;

final class f$2 extends SafeRunnable {
    private f owner;

    private Context appContext;

    final UidReadyCallback callback;

    f$2(f owner, Context appContext, UidReadyCallback callback) {
        this.owner = owner;
        this.appContext = appContext;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        String uid = js.ﾒ(this.appContext);
        (new Handler(Looper.getMainLooper())).post(new f$2$5(this, uid));
    }
}
