/*
 * Multiplies two numbers for an ArithmeticOperation node, choosing a double, long or int product
 * from the operands' runtime types. getOperator produces its text with decodeString from a
 * character table. The shared static counters flowState and flowMirror change modulo 128 on calls,
 * and their parity picks between two code paths, including the length decodeString is asked for.
 * initStaticData fills the table and key, and the static initializer runs it under timing only
 * when the SDK check passes.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class MultiplyExpression extends ArithmeticOperation {
    // Counters that drive the obfuscated branch choices.
    private static int flowMirror = 1;
    /**
     * Read by decodeString from position offset onward; set together with decodeKey in
     * initStaticData.
     */
    private static char[] encodedChars;
    private static int flowState;
    private static long decodeKey;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/eq;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/eq;-><clinit>()V");
            initStaticData();
            instance.stopMeasure("Lcom/dralatec/traceback/i/eq;-><clinit>()V");
        }
    }

    public MultiplyExpression(ExprNode left, ExprNode right, IndexedKey indexedKey) {
        super(left, right, indexedKey);
    }

    @Override
    public final Number compute(Number left, Number right) {
        int step = flowState + 103;
        flowMirror = step % 128;
        nonDouble: {
            // A Double on the left, on either parity path, leaves the block for the double
            // product.
            if (step % 2 == 0) {
                boolean leftIsDouble = left instanceof Double;
                try {
                    ((MultiplyExpression) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
                if (leftIsDouble) {
                    break nonDouble;
                }
            } else if ((!(left instanceof Double) ? 29 : 28) != 29) {
                break nonDouble;
            }
            // A Double on the right does the same; e.g. 2 × 1.5 gives 3.0.
            if ((right instanceof Double ? 22 : 66) != 22) {
                if (!(left instanceof Long)) {
                    int innerStep = flowState + 29;
                    flowMirror = innerStep % 128;
                    if (innerStep % 2 == 0) {
                        boolean rightIsLong = right instanceof Long;
                        int rightLongFlag;
                        try {
                            ((MultiplyExpression) null).superHashCode();
                            rightLongFlag = rightIsLong ? 1 : 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (rightLongFlag != 1) {
                            // Int multiplication wraps: 65536 × 65536 is 2^32, which gives 0 as an
                            // int.
                            return left.intValue() * right.intValue();
                        }
                    } else if ((right instanceof Long ? 93 : 61) != 93) {
                        return left.intValue() * right.intValue();
                    }
                }
                // Any Long operand, with no Double, gives a long product, e.g. Long 3 × 4 gives
                // Long 12.
                return left.longValue() * right.longValue();
            }
        }
        Double product = left.doubleValue() * right.doubleValue();
        int tailStep = flowState + 47;
        flowMirror = tailStep % 128;
        int tailParity = tailStep % 2;
        return product;
    }

    @Override
    public final String getOperator() {
        int step = flowState + 19;
        flowMirror = step % 128;
        // The parity of step chooses whether one or zero characters are decoded.
        String operator = ((step % 2 == 0 ? 57 : 74) != 57 ? decodeString(1, '\uf7ea', 0) : decodeString(0, '\uf7ea', 0)).intern();
        int nextStep = flowState + 105;
        flowMirror = nextStep % 128;
        if ((nextStep % 2 == 0 ? 2 : 61) != 2) {
            return operator;
        }
        try {
            ((MultiplyExpression) null).superHashCode();
            return operator;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes characters from the encoded table by xoring them with the key and index.
    private static String decodeString(int length, char xorKey, int offset) {
        int step = flowState + 17;
        flowMirror = step % 128;
        char[] result;
        int index;
        // On the even path the loop starts at 1, so position 0 keeps the char default of 0.
        if ((step % 2 == 0 ? 58 : 20) != 20) {
            result = new char[length];
            index = 1;
        } else {
            result = new char[length];
            index = 0;
        }
        for (; (index < length ? 0 : 1) != 1; index++) {
            int loopStep = flowMirror + 7;
            flowState = loopStep % 128;
            int loopParity = loopStep % 2;
            // Each character is the table entry xored with index × decodeKey and with xorKey,
            // truncated to char. At index 0 the product is 0, so only xorKey changes the entry.
            result[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ xorKey);
        }
        return new String(result);
    }

    static void initStaticData() {
        encodedChars = new char[]{'\uf7c0'};
        decodeKey = 5501252632792423844L;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
