/*
 * Runnable whose safeRun calls complete on the CompletionListener given at construction, so that
 * completion can be posted as a task.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class ModelDispatchTask extends SafeRunnable {
    private ResponseHandler outer;
    private CompletionListener model;

    ModelDispatchTask(ResponseHandler responseHandler, CompletionListener listener) {
        this.outer = responseHandler;
        this.model = listener;
    }

    @Override
    public final void safeRun() {
        this.model.complete();
    }
}
