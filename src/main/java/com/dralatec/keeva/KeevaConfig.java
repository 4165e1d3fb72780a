/*
 * Holds one process-wide static flag that every Keeva store reads on each call; it starts false.
 */
package com.dralatec.keeva;

/** Settings shared by every {@link Keeva} store. */
public final class KeevaConfig {

    /** When on, each store logs its reads and writes. */
    public static boolean logDebug;

    private KeevaConfig() {
    }
}
