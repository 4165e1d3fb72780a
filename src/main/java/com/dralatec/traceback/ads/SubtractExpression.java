/*
 * Subtracts two numbers for an ArithmeticOperation node. It tests for a Double on the left, then
 * on the right, then for a Long on either side, to choose a double, long or int difference.
 * getOperator builds its text with decodeChars, which reads a length and character deltas from
 * encoded tables shifted by the bias fields that initStaticData sets. The shared static counters
 * flowState and flowMirror change modulo 128 on calls, and their parity picks between two code
 * paths. The static initializer runs initStaticData under timing only when the SDK check passes.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class SubtractExpression extends ArithmeticOperation {
    // Counters that drive the obfuscated branch choices.
    private static int flowMirror = 1;
    private static int flowState;
    /**
     * encodedShorts is read only when encodedBytes is null; initStaticData fills only the byte
     * table.
     */
    private static short[] encodedShorts;
    /**
     * Added to lengthCode and to any length read from a table.
     */
    private static int valueBias;
    /**
     * Added to every table index that decodeChars computes.
     */
    private static int indexBias;
    /**
     * Added to firstChar to form the first character.
     */
    private static int charBias;
    private static byte[] encodedBytes;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/et;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/et;-><clinit>()V");
            initStaticData();
            instance.stopMeasure("Lcom/dralatec/traceback/i/et;-><clinit>()V");
        }
    }

    public SubtractExpression(ExprNode left, ExprNode right, IndexedKey indexedKey) {
        super(left, right, indexedKey);
    }

    @Override
    public final Number compute(Number left, Number right) {
        int step = flowMirror + 123;
        flowState = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            // A Double left operand gives a double difference on either parity path.
            if (left instanceof Double) {
                return left.doubleValue() - right.doubleValue();
            }
        } else {
            boolean leftIsDouble = left instanceof Double;
            try {
                ((SubtractExpression) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
            if (leftIsDouble) {
                return left.doubleValue() - right.doubleValue();
            }
        }
        int rightStep = flowState + 109;
        flowMirror = rightStep % 128;
        if ((rightStep % 2 == 0 ? 23 : 27) != 23) {
            // A Double right operand comes next, e.g. 5 - 0.5 gives 4.5.
            if (right instanceof Double) {
                return left.doubleValue() - right.doubleValue();
            }
        } else {
            boolean rightIsDouble = right instanceof Double;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
            if (rightIsDouble) {
                return left.doubleValue() - right.doubleValue();
            }
        }
        if (!(left instanceof Long)) {
            int longStep = flowState + 61;
            flowMirror = longStep % 128;
            int longParity = longStep % 2;
            if (!(right instanceof Long)) {
                // With neither side Long nor Double, int subtraction wraps, so Integer.MIN_VALUE -
                // 1 gives Integer.MAX_VALUE.
                Integer difference = left.intValue() - right.intValue();
                int tailStep = flowState + 9;
                flowMirror = tailStep % 128;
                if ((tailStep % 2 == 0 ? 41 : 80) != 41) {
                    return difference;
                }
                try {
                    ((SubtractExpression) null).superHashCode();
                    return difference;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        // Any Long operand gives a long difference, e.g. Long 10 - 3 gives Long 7.
        return left.longValue() - right.longValue();
    }

    @Override
    public final String getOperator() {
        int step = flowState + 105;
        flowMirror = step % 128;
        int parity = step % 2;
        String operator = decodeChars(-1750102199, -364859102, (byte) 42, (short) -65, -121).intern();
        int nextStep = flowMirror + 71;
        flowState = nextStep % 128;
        int nextParity = nextStep % 2;
        return operator;
    }

    // Builds a string whose characters are accumulated from deltas stored in the encoded tables.
    private static String decodeChars(int tableIndex, int firstChar, byte mask, short delta, int lengthCode) {
        StringBuilder builder = new StringBuilder();
        // A sum of exactly -1 means the length is read from a table instead; any other sum is the
        // character count itself.
        int count = lengthCode + valueBias;
        int extraOffset = 0;
        int position = 1;
        int fromTable;
        if (count == -1) {
            int step = flowMirror + 63;
            flowState = step % 128;
            int parity = step % 2;
            fromTable = 1;
        } else {
            int step = flowMirror + 121;
            flowState = step % 128;
            int parity = step % 2;
            fromTable = 0;
        }
        if (fromTable != 0) {
            int step = flowState + 21;
            flowMirror = step % 128;
            int parity = step % 2;
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                // The entry at indexBias + tableIndex, plus valueBias and truncated to byte or
                // short, becomes the count.
                count = (byte) (bytes[indexBias + tableIndex] + valueBias);
            } else {
                count = (short) (encodedShorts[indexBias + tableIndex] + valueBias);
            }
        }
        // A count of zero or less yields an empty string.
        if ((count > 0 ? 30 : 22) != 22) {
            // Both branches below set extraOffset to 1. The cursor therefore starts at tableIndex
            // + indexBias + count - 1 when the length came from a table, and at tableIndex +
            // indexBias + count - 2 otherwise. It then walks backwards one entry per character.
            int start = tableIndex + count - 2 + indexBias;
            if (fromTable != 0) {
                int step = flowMirror + 79;
                flowState = step % 128;
                if (step % 2 != 0) {
                    extraOffset = 16;
                }
                if (extraOffset != 0) {
                    extraOffset = 1;
                } else {
                    extraOffset = 1;
                }
            }
            int cursor = start + extraOffset;
            // The characters form a running sum. The first is firstChar plus charBias, and each
            // later one adds the table entry plus delta, truncated to byte or short and xored with
            // mask; e.g. previous 100 and a term of 3 give 103. A count of 3 yields the first
            // character and two steps.
            char c = (char) (firstChar + charBias);
            builder.append(c);
            for (; (position < count ? 31 : 90) == 31; position++) {
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    c += (byte) (bytes[cursor] + delta) ^ mask;
                    cursor--;
                } else {
                    c += (short) (encodedShorts[cursor] + delta) ^ mask;
                    cursor--;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    static void initStaticData() {
        encodedBytes = new byte[]{-119};
        charBias = 364859147;
        valueBias = 120;
        indexBias = 1750102199;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
