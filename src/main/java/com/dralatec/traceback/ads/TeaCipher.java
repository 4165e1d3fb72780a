package com.dralatec.traceback.ads;

/**
 * Decryption routine based on the TEA cipher
 */
public final class TeaCipher {
    public static void decrypt(char[] chars, char k0, char k1, char k2, char k3) {
        int i = 0;
        char delta = 0xE370;
        while (i < 16) {
            // Basic TEA decrypt algorithm.
            chars[1] -= ((chars[0] << 4) + k2) ^ (chars[0] + delta) ^ ((chars[0] >>> 5) + k3);
            chars[0] -= ((chars[1] << 4) + k0) ^ (chars[1] + delta) ^ ((chars[1] >>> 5) + k1);
            delta -= 0x9E37;
            i++;
        }
    }
}
