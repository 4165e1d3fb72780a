package com.dralatec.traceback.ads;

public final class CharShuffler {

    // Moves up to four characters whose seed bit is set to the front; the rest follow from index 4 on.
    public static char[] permuteChars(long seed, char[] input) {
        char[] output = new char[input.length];

        int matchCount = 0;
        int inAt = 0;
        int outAt = 4;

        while (inAt < input.length) {
            long lId = seed >>> inAt & 1;
            if (lId == 1 && matchCount < 4 || outAt >= output.length) {
                output[matchCount++] = input[inAt++];
            }
            else {
                output[outAt++] = input[inAt++];
            }
        }

        return output;
    }
}
