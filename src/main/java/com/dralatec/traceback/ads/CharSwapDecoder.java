/*
 * Supplies an operator for ObjectComparison that accepts non-negative comparison results and names
 * itself with a string that decode rebuilds from a two-entry char table and a long seed. The table
 * and seed are set by the static initializer only when DexBridge reports the SDK enabled. The two
 * static counters are rewritten by every method, and their parity picks branches, including which
 * formula decode uses for each char.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class CharSwapDecoder extends ObjectComparison {

    /**
     * counter and cursor are always set to a non-negative sum modulo 128, so both stay within 0 to
     * 127.
     */
    private static int counter;
    private static int cursor = 1;
    private static char[] charTable;
    /**
     * Enters the XOR path as index * seed, a long product narrowed to its low 16 bits when stored.
     */
    private static long seed;

    public CharSwapDecoder(ExprNode left, ExprNode right, IndexedKey idx) {
        super(left, right, idx);
    }

    @Override
    final boolean matchesResult(int result) {
        int i1 = counter + 89;
        cursor = i1 % 128;
        int i2 = i1 % 2;
        // A result of zero or more returns true, for example 0 or 5; a negative result never
        // returns true.
        if ((result >= 0 ? 46 : 27) != 27) {
            int i3 = counter + 79;
            cursor = i3 % 128;
            int i4 = i3 % 2;
            return true;
        }
        int i3 = cursor + 63;
        counter = i3 % 128;
        if ((i3 % 2 != 0 ? 83 : 74) != 83) {
            return false;
        }
        try {
            ((CharSwapDecoder) null).superHashCode();
            return false;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public final String getOperator() {
        int i = counter + 35;
        cursor = i % 128;
        // The parity of counter + 35 picks one of two decode calls, and intern makes equal
        // operator strings share one instance.
        return ((i % 2 == 0 ? 80 : 70) != 80 ? decode(2, '\u05de', 0) : decode(3, '\u05de', 1)).intern();
    }

    // Rebuilds an encoded string from the character table.
    private static String decode(int length, char key, int start) {
        int i2 = cursor + 59;
        counter = i2 % 128;
        char[] chars;
        int index;
        // When i2 is odd the fill starts at index 1, so chars[0] keeps the zero char.
        if (i2 % 2 != 0) {
            chars = new char[length];
            index = 1;
        } else {
            chars = new char[length];
            index = 0;
        }
        for (; (index < length ? 0 : 1) == 0; index++) {
            int i4 = counter + 59;
            cursor = i4 % 128;
            if ((i4 % 2 == 0 ? 30 : 88) != 88) {
                // Taken when counter + 59 is even: reads table[start << index], takes it modulo
                // (index ^ seed), divides by key and narrows to char.
                chars[index] = (char) (int) (charTable[start << index] % (index ^ seed) / key);
            } else {
                // Taken when counter + 59 is odd: XORs table[start + index] with index * seed and
                // with key, so consecutive table entries feed consecutive chars.
                chars[index] = (char) (int) (charTable[start + index] ^ index * seed ^ key);
            }
        }
        String str = new String(chars);
        int i4 = cursor + 39;
        counter = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    static {
        // Logs the class load, then runs the table setup between start and stop timing calls only
        // when the SDK is enabled.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ek;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ek;-><clinit>()V");
            safedk_ek_clinit_a5cd37a32b1699750ca4fbb31cee8afe();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ek;-><clinit>()V");
        }
    }

    /**
     * Sets the table and seed that decode reads; the static block above is its only caller here.
     */
    static void safedk_ek_clinit_a5cd37a32b1699750ca4fbb31cee8afe() {
        charTable = new char[]{'\u05e0', '\u8137'};
        seed = -3341838073827064620L;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
