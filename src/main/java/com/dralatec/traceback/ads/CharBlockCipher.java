/*
 * Both methods have empty bodies, so a call leaves the block and key arrays unchanged whatever the
 * reverse flag.
 */
package com.dralatec.traceback.ads;

/**
 * Decoder helper of the SDK's hidden strings (their tables were blanked). Only the members the
 * decoders call are given; they decode nothing.
 */
final class CharBlockCipher {

    private CharBlockCipher() {
    }

    static void processBlock(char[] block, int[] key, boolean reverse) {
    }

    static void transform(char[] block, int[] key, boolean reverse) {
    }
}
