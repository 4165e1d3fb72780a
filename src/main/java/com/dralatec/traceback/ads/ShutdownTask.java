/*
 * Background task that shuts down the TracebackClient it was given; safeRun does not use the
 * AdsManager it also holds.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class ShutdownTask extends SafeRunnable
{
    private AdsManager owner;
    private TracebackClient executor;
    
    ShutdownTask(final AdsManager owner, final TracebackClient executor) {
        super();
        this.owner = owner;
        this.executor = executor;
    }
    
    @Override
    public final void safeRun() {
        this.executor.shutdown();
    }
}
