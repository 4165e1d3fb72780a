/*
 * Every method ignores its arguments and returns 0, so any row, column, shift or index worked out
 * through this class is 0.
 */
package com.dralatec.traceback.ads;

/**
 * Decoder helper of the SDK's hidden strings (their tables were blanked). Only the members the
 * decoders call are given; they decode nothing.
 */
final class CharGrid {

    private CharGrid() {
    }

    static int columnOf(int a, int b) {
        return 0;
    }

    static int rowOf(int a, int b) {
        return 0;
    }

    static int shift(int a, int b) {
        return 0;
    }

    static int wrapNext(int a, int b) {
        return 0;
    }

    static int cellIndex(int a, int b, int c) {
        return 0;
    }

    static int indexOf(int a, int b, int c) {
        return 0;
    }
}
