/*
 * Builds a JSON record of an event's name, duration and status and passes it to an EventTracker,
 * with the keys, the tracked name and the log texts all produced by decode. decode maps the input
 * pair by pair through a grid over the static alphabet. Both methods update the shared modCounter
 * and seedOffset counters, which stay in 0..127 because every update is taken modulo 128.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventReporter {
    private static int modCounter = 1;
    private static int seedOffset;
    private static char xorKey = 6;
    /**
     * Lookup table for decode; initAlphabet sets it to an empty array, and while it is empty
     * decode returns the empty string.
     */
    private static char[] alphabet;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hv;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hv;-><clinit>()V");
            initAlphabet();
            instance.stopMeasure("Lcom/dralatec/traceback/i/hv;-><clinit>()V");
        }
    }

    public static void reportEvent(String eventName, double duration, String status, EventTracker tracker) {
        JSONObject data = new JSONObject();
        int marker;
        try {
            marker = 46;
            // The three decoded keys hold the event name, the duration and the status, and the
            // tracker receives the object under a fourth decoded name.
            data.put(decode((byte) 46, 4, "").intern(), eventName);
            data.put(decode((byte) 70, 5, "").intern(), duration);
            data.put(decode((byte) 50, 4, "").intern(), status);
            tracker.track(decode((byte) 3, 13, "").intern(), data);
        } catch (JSONException e) {
            // A JSONException thrown in the block is logged with two decoded texts, and the method
            // returns before the counter update.
            LogUtils.LogError(decode((byte) 121, 22, "").intern(), decode((byte) 37, 23, "").intern(), e);
            return;
        }
        // After a successful track, modCounter becomes (seedOffset + 65) % 128. An odd sum returns
        // here because marker is 46, and an even sum falls through to the division below; with
        // seedOffset 0 the sum is 65, which is odd, so the method returns.
        int j = seedOffset + 65;
        modCounter = j % 128;
        if ((j % 2 == 0 ? 0 : marker) != 0) {
            return;
        }
        // always throws ArithmeticException
        int legacy = 19 / 0;
    }

    // Decodes a string by substituting character pairs through a grid over the alphabet.
    private static String decode(byte key, int size, String input) {
        if (alphabet.length == 0) return ""; // the table was blanked: nothing to decode
        char[] v2 = input != null ? input.toCharArray() : null;
        char[] data = alphabet;
        char xor = xorKey;
        char[] charOutput = new char[size];
        // An odd size leaves one unpaired last character, shifted back by key alone; for size 5,
        // pairs 0-1 and 2-3 go through the loop and index 4 becomes input[4] - key.
        if (size % 2 != 0) {
            size--;
            charOutput[size] = (char) (v2[size] - key);
        }
        if (size > 1) {
            for (int start = 0; start < size; start += 2) {
                char c1 = v2[start];
                int v3 = start + 1;
                char c2 = v2[v3];
                // Two equal characters skip the grid; the parity of seedOffset + 65 picks the
                // branch, and the odd branch subtracts key from both.
                if (c1 == c2) {
                    int f1 = seedOffset + 65;
                    modCounter = f1 % 128;
                    if (f1 % 2 == 0) {
                        charOutput[start] = (char) (c1 * key);
                        charOutput[start >> 1] = (char) (c2 + key);
                    } else {
                        charOutput[start] = (char) (c1 - key);
                        charOutput[v3] = (char) (c2 - key);
                    }
                    int f2 = seedOffset + 9;
                    modCounter = f2 % 128;
                    int m = f2 % 2;
                } else {
                    int row1 = GridCipher.row(c1, xor);
                    int column1 = GridCipher.column(c1, xor);
                    int row2 = GridCipher.row(c2, xor);
                    int column2 = GridCipher.column(c2, xor);
                    // Same column: each row index is moved by GridCipher.shift, and the alphabet
                    // cell at the new row is read.
                    if (column1 == column2) {
                        int g2 = seedOffset + 91;
                        modCounter = g2 % 128;
                        int g3 = g2 % 2;
                        int shifted1 = GridCipher.shift(row1, xor);
                        int shifted2 = GridCipher.shift(row2, xor);
                        int index1 = GridCipher.cell(shifted1, column1, xor);
                        int index2 = GridCipher.cell(shifted2, column2, xor);
                        charOutput[start] = data[index1];
                        charOutput[v3] = data[index2];
                        int g4 = modCounter + 109;
                        seedOffset = g4 % 128;
                        int g5 = g4 % 2;
                    } else if (row1 == row2) {
                        int t2 = modCounter + 53;
                        seedOffset = t2 % 128;
                        int t3 = t2 % 2;
                        int shifted1 = GridCipher.shift(column1, xor);
                        int shifted2 = GridCipher.shift(column2, xor);
                        int index1 = GridCipher.cell(row1, shifted1, xor);
                        int index2 = GridCipher.cell(row2, shifted2, xor);
                        charOutput[start] = data[index1];
                        charOutput[v3] = data[index2];
                    } else {
                        int index1 = GridCipher.cell(row1, column2, xor);
                        int index2 = GridCipher.cell(row2, column1, xor);
                        charOutput[start] = data[index1];
                        charOutput[v3] = data[index2];
                    }
                }
            }
        }
        return new String(charOutput);
    }

    static void initAlphabet() {
        alphabet = new char[]{};
    }
}
