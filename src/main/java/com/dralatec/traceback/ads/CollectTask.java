/*
 * Runs one attribution attempt for SingularAttributionFetcher.collect. It calls fetchAttribution
 * with the stored fetcher and callback, then posts a SingularRetryTask that holds the same pair to
 * the main looper, to run 5000 ms later.
 */
package com.dralatec.traceback.ads;

import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.SafeRunnable;

final class CollectTask extends SafeRunnable {
    private SingularAttributionFetcher owner;
    private ReferrerReporter callback;

    CollectTask(SingularAttributionFetcher owner, ReferrerReporter callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        SingularAttributionFetcher.fetchAttribution(this.owner, this.callback);

        final SingularAttributionFetcher fetcher = this.owner;
        final ReferrerReporter reporter = this.callback;
        new Handler(Looper.getMainLooper()).postDelayed(new SingularRetryTask(fetcher, reporter), 5000);
    }
}
