/*
 * Supplies an operator for ObjectComparison that accepts zero and negative comparison results and
 * names itself with a string decoded through TeaCipher. decode splits the input into two-char
 * blocks, decrypts each with the four char keys held in static fields, and reads the first
 * decrypted char as the length of the text that follows it. The static initializer logs the class
 * load and, when DexBridge reports the SDK enabled, runs an empty setup method, so the keys come
 * only from their field initializers.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class PairSwapDecoder extends ObjectComparison {

    /**
     * The four keys go to TeaCipher.decrypt in the order keyA4, keyC, keyD, keyB4, not in
     * declaration order.
     */
    private static char keyA4 = '\u94a8';
    private static char keyB4 = '\u516d';
    private static char keyC = '\uc767';
    private static int mark;
    private static char keyD = '\u30ce';
    private static int cursor = 1;

    public PairSwapDecoder(ExprNode left, ExprNode right, IndexedKey idx) {
        super(left, right, idx);
    }

    @Override
    final boolean matchesResult(int result) {
        int i2 = cursor + 65;
        mark = i2 % 128;
        int i3 = i2 % 2;
        // A result of zero or below returns true, for example 0 or -3; any positive result returns
        // false.
        if ((result <= 0 ? 56 : 70) != 70) {
            return true;
        }
        int i4 = mark + 25;
        cursor = i4 % 128;
        int i5 = i4 % 2;
        return false;
    }

    @Override
    public final String getOperator() {
        int i1 = mark + 121;
        cursor = i1 % 128;
        int i2 = i1 % 2;
        // Four input chars form two blocks, so at most three chars can follow the length char.
        String intern = decode("\u8347\u8926\u566f\u08a0").intern();
        int i3 = cursor + 121;
        mark = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 0) {
            return intern;
        }
        try {
            ((PairSwapDecoder) null).superHashCode();
            return intern;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Decrypts the string two characters at a time; the first decoded character holds the length.
    private static String decode(String str) {
        Object source = str;
        int i1 = mark + 115;
        cursor = i1 % 128;
        convert: {
            if ((i1 % 2 == 0 ? 13 : 44) != 13) {
                if ((str != null ? 0 : 1) == 1) {
                    break convert;
                }
            } else {
                try {
                    int i2 = 9 / 0;
                } catch (Throwable th) {
                    throw th;
                }
                if (str == null) {
                    break convert;
                }
            }
            // A null input skips this conversion and leaves source null.
            source = str.toCharArray();
            int i2 = mark + 63;
            cursor = i2 % 128;
            int i3 = i2 % 2;
        }
        char[] cArr = (char[]) source;
        // The decrypted buffer has the same length as the input, length char included.
        char[] cArr2 = new char[cArr.length];
        char[] cArr3 = new char[2];
        // Steps two chars at a time and reads cArr[i2 + 1], so the input length must be even.
        for (int i2 = 0; (i2 < cArr.length ? 1 : 87) == 1; i2 += 2) {
            int i3 = mark + 33;
            cursor = i3 % 128;
            int i4 = i3 % 2;
            cArr3[0] = cArr[i2];
            int i5 = i2 + 1;
            cArr3[1] = cArr[i5];
            // cArr2 takes the block's chars as they are after this call, at the same two positions
            // they came from.
            TeaCipher.decrypt(cArr3, keyA4, keyC, keyD, keyB4);
            cArr2[i2] = cArr3[0];
            cArr2[i5] = cArr3[1];
        }
        // The first decrypted char is the count and must not exceed the buffer length minus one;
        // four chars with a count of 3 return chars 1 to 3.
        char c = cArr2[0];
        return new String(cArr2, 1, c);
    }

    /**
     * Has nothing to set; all key fields are initialized where they are declared.
     */
    static void safedk_el_clinit_603b81831fa39a3515b2966e8dbbd116() {
    }

    static {
        // Logs the class load and times the empty setup only when the SDK is enabled.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/el;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/el;-><clinit>()V");
            safedk_el_clinit_603b81831fa39a3515b2966e8dbbd116();
            instance.stopMeasure("Lcom/dralatec/traceback/i/el;-><clinit>()V");
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
