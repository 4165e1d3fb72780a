package com.dralatec.traceback.ads;

import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.SafeRunnable;

final class StartAttributionTask extends SafeRunnable {
    private AttributionFetcher owner;
    private ReferrerReporter callback;

    StartAttributionTask(AttributionFetcher owner, ReferrerReporter callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        try {
            new Handler().post(new ListenerRegistrationTask(owner, callback));
            owner.reportAttribution(callback);

            synchronized (AttributionFetcher.class) {
                owner.attemptCount++;
                if (owner.retryEnabled && owner.attemptCount < 5) {
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new StartAttributionTask(owner, callback), 5000);
                }
            }
        } catch (Throwable t) {
            synchronized (AttributionFetcher.class) {
                owner.retryEnabled = false;
            }
        }
    }
}
