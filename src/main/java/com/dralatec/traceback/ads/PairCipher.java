/*
 * Static helpers that take ints, or a two-char array with four int keys. As shown, every int
 * method returns 0 whatever its arguments, and every void method leaves the array as it was.
 */
package com.dralatec.traceback.ads;

/**
 * Decoder helper of the SDK's hidden strings (their tables were blanked). Only the members the
 * decoders call are given; they decode nothing.
 */
final class PairCipher {

    private PairCipher() {
    }

    /**
     * Callers always get 0 back here, so nothing can depend on the values of a, b or c.
     */
    static int columnOf(int a, int b) {
        return 0;
    }

    static int rowOf(int a, int b) {
        return 0;
    }

    static int shift(int a, int b) {
        return 0;
    }

    static int indexOf(int a, int b, int c) {
        return 0;
    }

    /**
     * apply, decipher, decode and transform share one signature, and none of them writes to pair.
     */
    static void apply(char[] pair, int key0, int key1, int key2, int key3) {
    }

    static void decipher(char[] pair, int key0, int key1, int key2, int key3) {
    }

    static void decode(char[] pair, int key0, int key1, int key2, int key3) {
    }

    static void transform(char[] pair, int key0, int key1, int key2, int key3) {
    }
}
