/*
 * Runnable that, when run, passes an event and its error message to the listener held by the
 * ReportingEventListener behind a ResponseHandler; ResponseHandler posts it to the main thread.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

/**
 * Forwards an error message to the reporting listener.
 */
final class ErrorMessageRunnable extends SafeRunnable {
    private ResponseHandler outer;
    private TrackedEvent event;
    private String message;

    ErrorMessageRunnable(ResponseHandler outer, TrackedEvent event, String message) {
        this.outer = outer;
        this.event = event;
        this.message = message;
    }

    @Override
    public final void safeRun() {
        ReportingEventListener reporter = this.outer.outer;
        reporter.listener.onEventError(this.event, this.message);
    }
}
