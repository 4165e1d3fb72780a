/*
 * Two static flags read only through getters. Nothing shown assigns them, so both keep Java's
 * default of false.
 */
package com.dralatec.traceback.ads;

/**
 * The SDK's test ("prode") switches. Nothing in the code turns them on, so both stay off: ad
 * SDK classes must really be present, and the basic trace writer is used.
 */
final class Prode {

    private static boolean active;
    private static boolean enabled;

    private Prode() {
    }

    static boolean isActive() {
        return active;
    }

    static boolean isEnabled() {
        return enabled;
    }
}
