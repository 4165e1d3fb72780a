/*
 * Supplies an operator for ObjectComparison that accepts only strictly positive comparison results
 * and names itself with a string decoded from two ints. decode splits each int into two 16-bit
 * chars, passes each group of four to XteaCipher.processBlock with a copy of the key table, and
 * keeps only the first length chars of the output. The key table is filled by the static
 * initializer only when DexBridge reports the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class IntBlockDecoder extends ObjectComparison {

    private static int counter = 1;
    private static int[] table;
    private static int cursor;

    public IntBlockDecoder(ExprNode left, ExprNode right, IndexedKey idx) {
        super(left, right, idx);
    }

    @Override
    final boolean matchesResult(int result) {
        int i1 = counter + 101;
        cursor = i1 % 128;
        int i2 = i1 % 2;
        // Only a result above zero returns true; for example 1 gives true, while 0 and -4 give
        // false.
        if ((result > 0 ? 15 : 93) != 15) {
            int i3 = counter + 15;
            cursor = i3 % 128;
            int i4 = i3 % 2;
            return false;
        }
        return true;
    }

    @Override
    public final String getOperator() {
        int i = counter + 55;
        cursor = i % 128;
        // The parity of counter + 55 picks an output length of 1 or 0 for the same two input ints.
        String intern = ((i % 2 != 0 ? 92 : 1) != 92 ? decode(new int[]{448168286, 930086995}, 1)
                : decode(new int[]{448168286, 930086995}, 0)).intern();
        int i1 = cursor + 23;
        counter = i1 % 128;
        int i2 = i1 % 2;
        return intern;
    }

    // Splits each pair of ints into four chars and runs them through the block cipher.
    private static String decode(int[] data, int length) {
        // One four-char block is reused for every pair of ints.
        char[] block = new char[4];
        // Each int yields two chars, so the output is twice the input length; two ints give four
        // chars.
        char[] result = new char[data.length << 1];
        // Works on a clone so the static table keeps its values, whatever processBlock does with
        // keys.
        int[] keys = (int[]) table.clone();
        int i1 = 0;
        while ((i1 < data.length ? 92 : 50) == 92) {
            int i2 = counter + 123;
            cursor = i2 % 128;
            int i3 = i2 % 2;
            // The high 16 bits of each int become the first char and the low 16 bits the second;
            // for example 0x00410042 gives 0x0041 then 0x0042.
            block[0] = (char) (data[i1] >> 16);
            block[1] = (char) data[i1];
            // Reads data[i1 + 1], so data must have an even length.
            int i4 = i1 + 1;
            block[2] = (char) (data[i4] >> 16);
            block[3] = (char) data[i4];
            // result is copied from block after this call, so the output is whatever processBlock
            // leaves in the block; false is passed for every block.
            XteaCipher.processBlock(block, keys, false);
            // The pair starting at i1 fills result[2 * i1] to result[2 * i1 + 3]; for example the
            // pair at index 2 fills chars 4 to 7.
            int i5 = i1 << 1;
            result[i5] = block[0];
            result[i5 + 1] = block[1];
            result[i5 + 2] = block[2];
            result[i5 + 3] = block[3];
            i1 += 2;
            int i6 = counter + 55;
            cursor = i6 % 128;
            int i7 = i6 % 2;
        }
        // A length above twice data.length throws instead of padding.
        return new String(result, 0, length);
    }

    static void safedk_em_clinit_3773d4ae8f1238bb2dfe04612eb4878f() {
        table = new int[]{1003224128, -1633678997, -1144917334, 2136174955, -1299498618, -1498552097, 972304238, -1949420443, 1513233895, -535113954, -1201754598, 2076944352, 584156200, -136485789, 1074185186, 282701343, 1004619524, 43190460};
    }

    static {
        // Logs the class load and fills the key table, inside a timing measure, only when the SDK
        // is enabled.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/em;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/em;-><clinit>()V");
            safedk_em_clinit_3773d4ae8f1238bb2dfe04612eb4878f();
            instance.stopMeasure("Lcom/dralatec/traceback/i/em;-><clinit>()V");
        }
    }
}
