/*
 * Runs one block of two 32-bit halves through a Feistel-style network: each round XORs the left
 * half with a round key, mixes that value's four bytes through four lookup stages and swaps
 * halves, and the last two keys then whiten the output. With encrypt false the caller's key array
 * is reversed in place around the same loop and reversed back afterwards.
 */
package com.dralatec.traceback.ads;

public final class BlockCipher
{
    public static void transformBlock( int v0, int v1, boolean encrypt, int rounds, int[] rkeys, int[][] stages, int[] result )
    {
        if ( !encrypt )
        {
            reverseKey( rkeys );
        }

        for ( int i = 0; i < rounds; i++ )
        {
            int t = v0 ^ rkeys[i];
            // Each stage index is one byte of t, from 0 to 255, so every stage table needs at
            // least 256 entries.
            int r0 = stages[0][( t >>> 24 )] + stages[1][( t >>> 16 ) & 0xFF];
            int r1 = stages[3][( t & 0xFF )] + ( r0 ^ stages[2][( t >>> 8 ) & 0xFF] );

            v0 = v1 ^ r1;
            v1 = t;
        }

        int r0 = v0 ^ rkeys[(rkeys.length - 2)];
        int r1 = v1 ^ rkeys[(rkeys.length - 1)];

        if ( !encrypt )
        {
            reverseKey( rkeys );
        }

        result[0] = r1;
        result[1] = r0;
    }

    // simple utility function to reverse roundKeys
    private static void reverseKey( int[] rkeys )
    {
        for ( int i = 0; i < ( rkeys.length / 2 ); i++ )
        {
            int temp = rkeys[i];

            rkeys[i] = rkeys[rkeys.length - i - 1];
            rkeys[rkeys.length - i - 1] = temp;
        }
    }

}
