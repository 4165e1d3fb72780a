package com.dralatec.traceback.ads;

public final class XteaCipher
{
    // Runs a 16-round Feistel network over the four chars; the key is reversed around the rounds when not encrypting.
    public static int[] processBlock(char[] chars, int[] key, boolean encrypt)
    {
        int v0 = (chars[0] << 16) + chars[1];
        int v1 = (chars[2] << 16) + chars[3];
        int[] res = new int[2];
        if (!encrypt) {
            reverseInPlace(key);
        }
        for (int i = 0; i < 16; i++) {
            int t = v0 ^ key[i];
            v0 = v1 ^ roundFunction(t);
            v1 = t;
        }
        int right = v0 ^ key[16];
        v0 = v1 ^ key[17];
        v1 = right;
        res[0] = v0;
        res[1] = v1;
        chars[0] = ((char)(v0 >>> 16));
        chars[1] = ((char)v0);
        chars[2] = ((char)(v1 >>> 16));
        chars[3] = ((char)v1);
        if (!encrypt) {
            reverseInPlace(key);
        }
        return res;
    }

    private static void reverseInPlace(int[] array)
    {
        for (int i = 0; i < array.length / 2; i++)
        {
            int temp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = temp;
        }
    }

    private static int roundFunction(int v)
    {
        InlineListenerAdapter temp = InlineListenerAdapter.instance;
        return (temp.sbox[0][(v >>> 24)] + temp.sbox[1][(v >>> 16 & 0xFF)] ^ temp.sbox[2][(v >>> 8 & 0xFF)]) + temp.sbox[3][(v & 0xFF)];
    }
}
