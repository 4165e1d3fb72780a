/*
 * Gives NumericComparison a node whose numeric check accepts only a zero result, whose object
 * check is by reference, and whose operator text comes from the private decoder getHashcode. That
 * decoder reads the static table, offset and two mode flags. Only the static initializer fills
 * them in, and only when DexBridge reports the SDK enabled, so getOperator needs that
 * initialization to have run. Every method shares the static cursor and index counters, updates
 * them, and uses their parity to pick a branch.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Numeric comparison node that matches only a zero result, and whose object equality is reference
 * identity.
 */
public final class ComparisonExpression extends NumericComparison {

    /**
     * Each update adds a small constant and takes the result modulo 128, so a written counter
     * stays in 0 to 127; for example, index 100 plus 49 is 149, stored as 21.
     */
    private static int cursor = 1;
    private static boolean flagB;
    /**
     * In getHashcode, each encoded unit adjusted by base picks an entry of table, and offset is
     * then subtracted from that entry.
     */
    private static char[] table;
    private static boolean flagA;
    private static int offset = 125;
    private static int index;

    /**
     * Both operands and the key go unchanged to the base class.
     */
    public ComparisonExpression(ExprNode left, ExprNode right, IndexedKey idx) {
        super(left, right, idx);
    }

    @Override
    final boolean matchesResult(int result) {
        int i1 = index + 49;
        cursor = i1 % 128;
        int i2 = i1 % 2;
        int i3 = 15;
        // Only a result of exactly 0 matches; every other value returns false.
        if ((result == 0 ? 43 : 15) != 43) {
            return false;
        }
        int i4 = index + 89;
        cursor = i4 % 128;
        int i5 = i4 % 2;
        int i6 = cursor + 49;
        index = i6 % 128;
        // An odd sum reads the length of a null array and throws NullPointerException.
        if ((i6 % 2 == 0 ? 24 : i3) != 24) {
            try {
                int length = ((Object[]) null).length;
                return true;
            } catch (Throwable th) {
                throw th;
            }
        }
        return true;
    }

    @Override
    final boolean compareObjects(Object obj, Object obj2) {
        boolean same = true;
        // Identical references return true only on an odd sum; an even sum yields false even for
        // the same object.
        if ((obj == obj2 ? 1 : 0) != 0) {
            int i = index + 43;
            cursor = i % 128;
            boolean result = (i % 2 == 0 ? 16 : 63) != 63 ? false : same;
            int i1 = index + 53;
            cursor = i1 % 128;
            int i2 = i1 % 2;
            return result;
        }
        // These counter updates do not affect the answer: different references always return false
        // here.
        int i = cursor + 23;
        index = i % 128;
        int i1 = i % 2;
        // Distinct references never match, even if equals would hold.
        return false;
    }

    @Override
    public final String getOperator() {
        int i = cursor + 91;
        index = i % 128;
        int i1 = i % 2;
        // The encoded string is passed as ISO-8859-1 bytes with base 127 and the mode is chosen by
        // flagB.
        String intern = getHashcode(null, 127, null, "\u0081\u0081").intern();
        int i2 = index + 77;
        cursor = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            try {
                int length = ((Object[]) null).length;
                return intern;
            } catch (Throwable th) {
                throw th;
            }
        }
        return intern;
    }

    // Maps each encoded unit, read back to front, through the lookup table.
    private static String getHashcode(String text, int base, int[] codes, String encoded) {
        try {
            // Each path needs its own input: the byte path needs encoded, the char path needs text
            // converted below, and the int path needs codes.
            Object source = text;
            // ISO-8859-1 maps each char up to U+00FF to one byte; Java bytes are signed, so units
            // above 127 become negative before base is added.
            byte[] bytes = (byte[]) (encoded != null ? encoded.getBytes("ISO-8859-1") : encoded);
            if (text != null) {
                int i1 = index + 41;
                cursor = i1 % 128;
                int i2 = i1 % 2;
                source = text.toCharArray();
            }
            char[] charArray = (char[]) source;
            char[] cArr = table;
            // shift is subtracted from every looked-up table entry, whatever path is taken.
            int shift = offset;
            // flagB selects the byte path; otherwise flagA selects the char-array path and the
            // int-code path is the last choice.
            int mode = flagB ? 65 : 43;
            int i3 = 0;
            if (mode != 65) {
                if (flagA) {
                    int length = charArray.length;
                    char[] cArr2 = new char[length];
                    int i4 = 0;
                    while ((i4 < length ? 0 : 1) == 0) {
                        int i5 = cursor + 85;
                        index = i5 % 128;
                        if ((i5 % 2 != 0 ? 44 : 31) != 31) {
                            // This branch advances the index by 115, so it fills at most one slot
                            // per pass and leaves the other slots as '\0'.
                            cArr2[i4] = (char) (cArr[charArray[length * 1 >> i4] % base] % shift);
                            i4 += 115;
                            continue;
                        }
                        // Output slot i takes input length-1-i, so the text comes out reversed:
                        // with length 3, slot 0 reads input 2 and slot 2 reads input 0.
                        cArr2[i4] = (char) (cArr[charArray[length - 1 - i4] - base] - shift);
                        i4++;
                    }
                    return new String(cArr2);
                }
                // The int path maps codes the same way, back to front, subtracting base before the
                // lookup.
                int length = codes.length;
                char[] cArr2 = new char[length];
                for (; i3 < length; i3++) {
                    int i4 = cursor + 43;
                    index = i4 % 128;
                    int i5 = i4 % 2;
                    cArr2[i3] = (char) (cArr[codes[length - 1 - i3] - base] - shift);
                }
                return new String(cArr2);
            }
            // Here base is added, not subtracted, because bytes above 127 come back negative and
            // adding base brings them into table range.
            int length = bytes.length;
            char[] cArr2 = new char[length];
            for (; i3 < length; i3++) {
                // Example: byte 0x81 reads as -127 and adding base 127 gives index 0 in the
                // one-entry table.
                cArr2[i3] = (char) (cArr[bytes[length - 1 - i3] + base] - shift);
            }
            return new String(cArr2);
        } catch (Throwable th) {
            // Checked exceptions such as UnsupportedEncodingException are rethrown unchecked and
            // unwrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Fills the one-entry table and turns both flags on, which sends getHashcode down the byte
     * path; the static initializer is its only caller.
     */
    static void safedk_en_clinit_ccf0d161830c81ac1407597548f324f7() {
        table = new char[]{'\u00ba'};
        flagA = true;
        flagB = true;
    }

    static {
        // The Logger line runs on every class initialization, before the enabled check.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/en;-><clinit>()V");
        // The flags and table are set only when the SDK is enabled; otherwise flagB is false and
        // the code takes a path that dereferences null inputs.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            // The init runs between startMeasure and stopMeasure, so StartTimeStats records how
            // long it takes.
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/en;-><clinit>()V");
            safedk_en_clinit_ccf0d161830c81ac1407597548f324f7();
            instance.stopMeasure("Lcom/dralatec/traceback/i/en;-><clinit>()V");
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave without a throws clause;
     * the RuntimeException return type only lets callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
