/*
 * Runnable that hands one tracked event to the listener held by the ReportingEventListener,
 * reached through the ResponseHandler's outer field when it runs.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class ResponseSuccessRunnable extends SafeRunnable {
    private ResponseHandler outer;
    private TrackedEvent event;

    ResponseSuccessRunnable(ResponseHandler outer, TrackedEvent event) {
        this.outer = outer;
        this.event = event;
    }

    @Override
    public final void safeRun() {
        ReportingEventListener reporter = this.outer.outer;
        reporter.listener.onEvent(this.event);
    }
}
