/*
 * Single callback carrying one boolean outcome of startup.
 */
package com.dralatec.traceback;

/** Told when the SDK's initialisation has finished, and whether it succeeded. */
public interface DralatecInitListener {
    void onInitFinished(boolean success);
}
