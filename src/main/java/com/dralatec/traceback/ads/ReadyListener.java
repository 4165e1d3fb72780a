/*
 * Callback interface whose single method, onReady, takes no arguments.
 */
package com.dralatec.traceback.ads;

public interface ReadyListener {
    void onReady();
}
