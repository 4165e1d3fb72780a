/*
 * Stateless static integer helpers that take two or three int arguments, with a private
 * constructor so the class is never instantiated. Every method ignores its arguments and returns
 * 0. Any index, row, column or shift a caller computes through them therefore comes out as 0,
 * whatever it passes in, and none of them can throw.
 */
package com.dralatec.traceback.ads;

/**
 * Decoder helper of the SDK's hidden strings (their tables were blanked). Only the members the
 * decoders call are given; they decode nothing.
 */
final class GridCipher {

    private GridCipher() {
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

    static int column(int a, int b) {
        return 0;
    }

    static int columnOf(int a, int b) {
        return 0;
    }

    static int row(int a, int b) {
        return 0;
    }

    static int rowOf(int a, int b) {
        return 0;
    }

    static int shift(int a, int b) {
        return 0;
    }

    static int next(int a, int b) {
        return 0;
    }

    static int linearIndex(int a, int b, int c) {
        return 0;
    }

    static int cell(int a, int b, int c) {
        return 0;
    }

    static int cellAt(int a, int b, int c) {
        return 0;
    }

    static int indexAt(int a, int b, int c) {
        return 0;
    }
}
