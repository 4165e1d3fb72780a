/*
 * Every method ignores its arguments and returns 0, so any row, column or index taken from it is
 * 0.
 */
package com.dralatec.traceback.ads;

/**
 * Decoder helper of the SDK's hidden strings (their tables were blanked). Only the members the
 * decoders call are given; they decode nothing.
 */
final class CipherGrid {

    private CipherGrid() {
    }

    static int columnOf(int a, int b) {
        return 0;
    }

    static int rowOf(int a, int b) {
        return 0;
    }

    static int next(int a, int b) {
        return 0;
    }

    static int indexAt(int a, int b, int c) {
        return 0;
    }
}
