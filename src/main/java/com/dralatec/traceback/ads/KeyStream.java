/*
 * Static helper with two methods, next and advance, neither of which modifies the arrays it is
 * given.
 */
package com.dralatec.traceback.ads;

/**
 * Decoder helper of the SDK's hidden strings (their tables were blanked). Only the members the
 * decoders call are given; they decode nothing.
 */
final class KeyStream {

    private KeyStream() {
    }

    static void next(char[] state, char[] key, int index) {
    }

    static void advance(char[] state, char[] key, int index) {
    }
}
