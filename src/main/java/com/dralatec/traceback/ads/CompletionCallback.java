package com.dralatec.traceback.ads;

/**
 * Callback trigger function with no parameters
 */
public interface CompletionCallback {
    void onComplete();
}
