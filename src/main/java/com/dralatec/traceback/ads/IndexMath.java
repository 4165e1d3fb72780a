/*
 * Four static int helpers behind a private constructor; each ignores its arguments and returns 0,
 * so any division, remainder or index derived through them is 0.
 */
package com.dralatec.traceback.ads;

/**
 * Decoder helper of the SDK's hidden strings (their tables were blanked). Only the members the
 * decoders call are given; they decode nothing.
 */
final class IndexMath {

    private IndexMath() {
    }

    static int divide(int a, int b) {
        return 0;
    }

    static int remainder(int a, int b) {
        return 0;
    }

    static int previousIndex(int a, int b) {
        return 0;
    }

    static int linearIndex(int a, int b, int c) {
        return 0;
    }
}
