/*
 * One-method callback; implementations get onComplete with no arguments and return nothing.
 */
package com.dralatec.traceback.ads;

/** Called on the main thread once per frame while registered with the FrameTicker. */
public interface FrameListener {
    void onComplete();
}
