/*
 * Divides two evaluated numeric operands as a node in the expression tree, choosing
 * floating-point, long or int division from the runtime types of the operands. The operator text
 * comes from decodeString, which shifts each input character by offset and informCode, then
 * rotates and optionally reverses the result. Every method reads and rewrites the shared static
 * counters stateA and stateB, and their values pick the branch taken on the next call, so the
 * order of calls across all instances affects control flow. The static initializer logs and, only
 * when the SDK is enabled for the package, times safedkClassInit.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Represents the division of 2 operands.
 *
 */
public final class DivisionOperation extends ArithmeticOperation {
    public DivisionOperation(ExprNode operator1, ExprNode operator2, IndexedKey ctx) {
        super(operator1, operator2, ctx);
    }

    /**
     * Performs a 2 operator division between numbers.
     *
     * @param left  The first operand.
     * @param right The second operand.
     * @return The quotient of the 2 operands.
     */
    @Override
    public final Number compute(Number left, Number right) {
        int probe = stateB + 91;
        stateA = probe % 128;
        if (probe % 2 != 0) {
            // Always throws on this branch.
            int length = ((Object[]) null).length;
        }
        // A Double on either side forces floating division, so 7 and 2.0 give 3.5 and a zero
        // divisor gives Infinity rather than an exception.
        if (left instanceof Double)
            return left.doubleValue() / right.doubleValue();
        if (right instanceof Double) return left.doubleValue() / right.doubleValue();
        if (!(left instanceof Long)) {
            stateB = (stateA + 49) % 128;
            // With neither operand Double nor Long, int division truncates: 7 and 2 give 3, and a
            // zero divisor throws ArithmeticException.
            if (!(right instanceof Long)) return left.intValue() / right.intValue();
        }
        // Reached when either operand is a Long; 7L and 2 give 3L.
        return left.longValue() / right.longValue();
    }

    /**
     * @return The operator of this operation.
     */
    @Override
    public final String getOperator() {
        stateA = (stateB + 33) % 128;
        String s = decodeString("", true, 1, 1, 230).intern();
        int probe = stateA + 53;
        stateB = probe % 128;
        if (probe % 2 == 0) {
            // Always throws on this branch.
            int length = ((Object[]) null).length;
        }
        return s;
    }

    /**
     * Subtracted from every produced character after the offset is added.
     */
    private static int informCode = 183;

    private static int stateA;

    private static int stateB = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/eg;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/eg;-><clinit>()V");
            safedkClassInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/eg;-><clinit>()V");
        }
    }

    /**
     * Requires s to hold at least length characters and rotation to be at most length; a null s
     * throws NullPointerException once the loop reads cs[j]. Rotation moves characters left, so
     * "abcd" with rotation 1 becomes "bcda".
     */
    private static String decodeString(final String s, boolean reverse, int rotation, int length, int offset) {
        char[] cs = s != null ? s.toCharArray() : null;
        int j = 0;
        char[] cn = new char[length];
        while (j < length) {
            int probe = stateA + 89;
            stateB = probe % 128;
            if (probe % 2 == 0) {
                cn[j] = (char) (offset >>> cs[j]);
                cn[j] -= informCode;
                j += 101;
                continue;
            }
            cn[j] = (char) (cs[j] + offset);
            cn[j] -= informCode;
            j += 1;
        }
        if (rotation > 0) {
            char[] cd = new char[length];
            System.arraycopy(cn, 0, cd, 0, length);
            System.arraycopy(cd, 0, cn, length - rotation, rotation);
            System.arraycopy(cd, rotation, cn, 0, length - rotation);
        }
        if (reverse) {
            stateB = (stateA + 87) % 128;
            final char[] ci = new char[length];
            int h = 0;
            while (h < length) {
                ci[h] = cn[length - h - 1];
                h++;
            }
            cn = ci;
        }
        String result = new String(cn);
        stateB = (stateA + 61) % 128;
        return result;
    }

    /**
     * Empty hook that the static initializer times.
     */
    static void safedkClassInit() {}
}
