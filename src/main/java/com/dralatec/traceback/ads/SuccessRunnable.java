/*
 * Passes a loaded event to the listener's onEvent; LoadTask2 posts it to the main thread only when
 * the getter returned a non-null event.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

/** Hands a loaded event to the callback. */
final class SuccessRunnable extends SafeRunnable {

    private LoadTask2 outer;
    private TrackedEventListener callback;
    private TrackedEvent value;

    SuccessRunnable(LoadTask2 outer2, TrackedEventListener callback2, TrackedEvent value2) {
        outer = outer2;
        callback = callback2;
        value = value2;
    }

    @Override
    public final void safeRun() throws Exception {
        callback.onEvent(value);
    }
}
