package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class SuccessRunnable extends SafeRunnable {
    private ResponseHandler outer;
    private TrackedEvent event;

    SuccessRunnable(ResponseHandler outer, TrackedEvent event) {
        this.outer = outer;
        this.event = event;
    }

    @Override
    public final void safeRun() {
        ReportingEventListener reporter = this.outer.outer;
        reporter.listener.onEvent(this.event);
    }
}
