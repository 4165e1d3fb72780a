/*
 * Retry step of an attribution fetch. It acts only once the request has started and while no
 * attribution has been received. It bumps the retry count, fetches again, and on a
 * RuntimeException re-posts itself 5000 ms later until the count reaches 20.
 */
package com.dralatec.traceback.ads;

import android.os.Handler;

import com.dralatec.traceback.SafeRunnable;

final class SingularRetryTask extends SafeRunnable {
    private SingularAttributionFetcher owner;
    private ReferrerReporter callback;

    SingularRetryTask(SingularAttributionFetcher owner, ReferrerReporter callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        if (SingularAttributionFetcher.isRequestStarted(this.owner)) {
            if (SingularAttributionFetcher.isAttributionReceived(this.owner)) {
                return;
            }

            try {
                SingularAttributionFetcher.incrementRetryCount(this.owner);
                SingularAttributionFetcher.fetchAttribution(this.owner, this.callback);
            }
            catch(Exception e) {
                // Only runtime exceptions are retried; any other exception ends the retries. new
                // Handler() binds to the calling thread's looper, so the retry runs on the same
                // thread.
                if ((e instanceof RuntimeException) && SingularAttributionFetcher.getRetryCount(this.owner) < 20) {
                    new Handler().postDelayed(this, 5000);
                }
            }

            return;
        }
    }
}
