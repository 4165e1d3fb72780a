/*
 * Declares a single callback with no arguments and no result.
 */
package com.dralatec.traceback.ads;

/** Told on the main thread when the server refuses the sent events (HTTP 403). */
public interface CompletionListener {
    /**
     * With no arguments, the listener learns only that the refusal happened.
     */
    void complete();
}
