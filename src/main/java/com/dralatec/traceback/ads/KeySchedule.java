/*
 * Static helper whose advance method changes neither array, so callers see their state unchanged.
 */
package com.dralatec.traceback.ads;

/**
 * Decoder helper of the SDK's hidden strings (their tables were blanked). Only the members the
 * decoders call are given; they decode nothing.
 */
final class KeySchedule {

    private KeySchedule() {
    }

    static void advance(char[] state, char[] key, int index) {
    }
}
