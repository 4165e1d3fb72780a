/*
 * Eager singleton owning one 4 by 256 int table, created at class load; the private constructor
 * keeps instance the only copy.
 */
package com.dralatec.traceback.ads;

/**
 * Holds the S-boxes of the block cipher that hides some of the SDK's strings (XteaCipher). Like
 * the other tables they were blanked: four boxes of 256 zeros.
 */
final class InlineListenerAdapter {

    static final InlineListenerAdapter instance = new InlineListenerAdapter();

    final int[][] sbox = new int[4][256];

    private InlineListenerAdapter() {
    }
}
