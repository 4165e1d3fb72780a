/*
 * A string-valued literal expression that interns its text through StringPool before storing it
 * with its key. Its toString wraps the parent's text between two identical decoded strings. The
 * decoder splits each pair of ints into four 16-bit chars and runs them through XteaCipher with a
 * private copy of keyTable, which only initStaticState assigns.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class TextLiteral extends ValueExpression<String> {
    // Branch counters; their parity selects the paths taken below.
    private static int opCounter = 1;
    private static int[] keyTable;
    private static int opCounterAlt = 0;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fc;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fc;-><clinit>()V");
            initStaticState();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fc;-><clinit>()V");
        }
    }

    public TextLiteral(String value, IndexedKey key) {
        // Interning happens before the parent stores the value, so equal texts can share one
        // String instance.
        super(StringPool.intern(value), key);
    }

    @Override
    public final String toString() {
        String str1 = decodeString(new int[]{-2093950604, -597298111}, 1).intern();
        String str2 = super.toString();
        String str3 = decodeString(new int[]{-2093950604, -597298111}, 1).intern();
        int counter = opCounterAlt + 59;
        opCounter = counter % 128;
        return str1 + str2 + str3;
    }

    private static String decodeString(int[] words, int len) {
        if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
        final char[] buffer = new char[4];
        final char[] result = new char[words.length << 1];
        // The cipher receives a clone, so anything it does to its key array never reaches the
        // shared table.
        final int[] localKeys = keyTable.clone();
        int counter = opCounterAlt + 13;
        opCounter = counter % 128;
        // words is read in pairs, so its length must be even. Each int gives two chars, high half
        // first, and len trims the output: two words give four chars, and len 1 keeps only the
        // first.
        for (int i = 0; i < words.length; i += 2) {
            buffer[0] = (char) (words[i] >> 16);
            buffer[1] = (char) words[i];
            buffer[2] = (char) (words[i + 1] >> 16);
            buffer[3] = (char) words[i + 1];
            XteaCipher.processBlock(buffer, localKeys, false);
            result[i << 1] = buffer[0];
            result[(i << 1) + 1] = buffer[1];
            result[(i << 1) + 2] = buffer[2];
            result[(i << 1) + 3] = buffer[3];
        }
        String decoded = new String(result, 0, len);
        counter = opCounterAlt + 1;
        opCounter = counter % 128;
        return decoded;
    }

    static void initStaticState() {
        keyTable = new int[]{};
    }
}
