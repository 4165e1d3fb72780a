/*
 * Single callback carrying one id string once it becomes available.
 */
package com.dralatec.traceback;

/** Gets the advertising id (or its fallback) once it is known. */
public interface UidReadyCallback {
    void onUidReady(String uid);
}
