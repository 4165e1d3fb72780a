/*
 * process returns the very array it was given, and decrypt leaves its pair untouched, so neither
 * changes any characters.
 */
package com.dralatec.traceback.ads;

/**
 * Decoder helper of the SDK's hidden strings (their tables were blanked). Only the members the
 * decoders call are given; they decode nothing.
 */
final class CharCipher {

    private CharCipher() {
    }

    static char[] process(long key, char[] chars) {
        return chars;
    }

    static void decrypt(char[] pair, int key0, int key1, int key2, int key3) {
    }
}
