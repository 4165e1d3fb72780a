/*
 * Declares a pair of start and stop callbacks for implementers.
 */
package com.dralatec.traceback.ads;

public interface Lifecycle {

    void onStart();
    void onStop();
}
