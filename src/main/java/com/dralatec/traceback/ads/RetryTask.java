/*
 * Polls for referrer data five seconds after AttributionManager.collect schedules it, then reports
 * through ReferrerTask. It reschedules itself while loadReferrerData throws RuntimeException,
 * stopping after 20 attempts or on another exception.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;

import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

final class RetryTask extends SafeRunnable {
    private AttributionManager manager;
    private Context context;
    private ReferrerReporter callback;

    RetryTask(AttributionManager instance, Context context, ReferrerReporter callback) {
        this.manager = instance;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        // If ready is false or registered is already true, this returns without rescheduling,
        // which ends the retry chain.
        if (this.manager.ready && !this.manager.registered) {
            try {
                this.manager.retries++;
                Map map = AttributionManager.loadReferrerData(this.context);
                MainHandler.runOnMainThread(new ReferrerTask(this.manager, this.callback, map, this.context));
                return;
            } catch (Exception e) {
                // No referrer data yet: try again later, up to 20 times
                if (!(e instanceof RuntimeException) || this.manager.retries >= 20) {
                    return;
                }

                new Handler().postDelayed(this, 5000);
                return;
            }
        }
    }
}
