/*
 * Mixes two four-char arrays in place, rewriting slot (round + 3) % 4 of each.
 */
package com.dralatec.traceback.ads;

public final class CharMixer {

    public static void mix(char[] a, char[] b, int round) {
        char x = a[round % 4];
        char y = b[(round + 2) % 4];
        int sum = x * 32718 + y;
        char newA = (char) (sum % 65535);
        // Reads a's slot before it is overwritten below.
        char newB = (char) ((a[(round + 3) % 4] * 32718 + b[(round + 2) % 4]) / 65535);
        b[(round + 3) % 4] = newB;
        a[(round + 3) % 4] = newA;
    }
}
