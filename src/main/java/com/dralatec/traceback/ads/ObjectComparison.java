/*
 * Comparison node base that keeps the BigDecimal path inherited from NumericComparison but, when
 * the two operands cannot both be parsed as numbers, throws instead of comparing them as objects.
 * The exception message joins two strings built by decodeChars with the operands. decodeChars
 * reads the static tables and offsets that only safedkClassInit assigns, so that method must run
 * before any decode, and it reads and rewrites the static counters flipCounter and flipOffset. The
 * static initializer logs and, only when the SDK is enabled for the package, times
 * safedkClassInit.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Represents a comparison operation that only accepts numeric operands.
 *
 */
public abstract class ObjectComparison extends NumericComparison {
    public ObjectComparison(ExprNode left, ExprNode right, IndexedKey ctx) {
        super(left, right, ctx);
    }

    /**
     * Rejects a comparison between operands that are not both numbers.
     *
     * @param left  The left operand.
     * @param right The right operand.
     * @return Never returns; a RuntimeException is always thrown.
     */
    @Override
    final boolean compareObjects(Object left, Object right) {
        // Operands are appended through string concatenation, so a null operand appears as "null".
        throw new RuntimeException(decodeChars(-364869569, -1782028849, (byte)0, (short)121, -52).intern() + left + decodeChars(-364869554, -1782028884, (byte)0, (short)-114, -52).intern() + right);
    }

    /**
     * Holds character data; when null, decodeChars falls back to shortTable2 instead.
     */
    private static byte[] byteTable2;
    private static short[] shortTable2;
    private static int tableShift;
    private static int flipCounter = 1;
    private static int flipOffset = 0;
    private static int baseOffset;
    private static int charShift;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ef;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ef;-><clinit>()V");
            safedkClassInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ef;-><clinit>()V");
        }
    }

    /**
     * Builds a string as a running sum: the first character is indexShift plus charShift, and each
     * later one adds the table entry plus shift, XORed with xorMask, while walking the table
     * backward.
     */
    private static String decodeChars(int adjustment, int indexShift, byte xorMask, short shift, int lengthOffset) {
        if (byteTable2.length == 0) return ""; // the table was blanked: nothing to decode
        final StringBuilder sb = new StringBuilder();
        // With tableShift 51, a lengthOffset of -52 gives -1, which means the length is read from
        // the table itself.
        int charCount = lengthOffset + tableShift;
        final boolean useTableLength;
        if (charCount == -1) {
            flipOffset = (flipCounter + 31) % 128;
            useTableLength = true;
        } else {
            useTableLength = false;
        }
        if (useTableLength) {
            int probe = flipOffset + 35;
            flipCounter = probe % 128;
            // The null receiver always throws on this branch.
            if (probe % 2 == 0) ((ObjectComparison) null).superHashCode();
            if (byteTable2 == null) {
                // The sum is narrowed to short or byte, so it wraps rather than growing.
                charCount = (short) (shortTable2[baseOffset + adjustment] + tableShift);
            } else {
                charCount = (byte) (byteTable2[baseOffset + adjustment] + tableShift);
            }
        }
        if (charCount > 0) {
            // The extra 1 skips past the table entry that held the length.
            int index = adjustment + charCount - 2 + baseOffset + (useTableLength ? 1 : 0);
            // The char cast keeps only the low 16 bits of the sum.
            char decodedChar = (char)(indexShift + charShift);
            sb.append(decodedChar);
            flipOffset = (flipCounter + 39) % 128;
            for (int i = 1; i < charCount; i++) {
                int probe = flipCounter + 77;
                flipOffset = probe % 128;
                if (probe % 2 != 0) {
                    // Always throws on this branch.
                    int fault = 25 / 0;
                }
                if (byteTable2 == null) {
                    decodedChar += (short) (shortTable2[index] + shift) ^ xorMask;
                } else {
                    decodedChar += (byte) (byteTable2[index] + shift) ^ xorMask;
                }
                index--;
                sb.append(decodedChar);
            }
        }
        return sb.toString();
    }

    /**
     * Assigns the tables and offsets that decodeChars reads; baseOffset is added to adjustment to
     * form each table index.
     */
    static void safedkClassInit() {
        byteTable2 = new byte[]{};
        charShift = 1782028916;
        tableShift = 51;
        baseOffset = 364869569;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
