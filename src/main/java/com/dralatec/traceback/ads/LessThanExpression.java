/*
 * Supplies the less-than hooks for NumericComparison, which receives both child expressions and
 * the key. matchesResult turns an integer comparison result into a match flag, compareObjects
 * answers the object case by reference identity, and getOperator produces the operator text
 * through decodeText. The static flowState and flowMirror counters are shared by all instances,
 * are updated modulo 128 on calls, and their parity chooses between two code paths. The static
 * initializer runs initStaticData under a timing measurement only when the SDK check passes.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class LessThanExpression extends NumericComparison {
    // Counters that drive the obfuscated branch choices.
    private static int flowMirror = 1;
    private static int flowState;
    /**
     * Subtracted from every character in decodeText after the caller's offset is added.
     */
    private static int charShift = 31;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/es;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/es;-><clinit>()V");
            initStaticData();
            instance.stopMeasure("Lcom/dralatec/traceback/i/es;-><clinit>()V");
        }
    }

    public LessThanExpression(ExprNode left, ExprNode right, IndexedKey indexedKey) {
        super(left, right, indexedKey);
    }

    @Override
    final boolean matchesResult(int result) {
        int step = flowState + 61;
        flowMirror = step % 128;
        if ((step % 2 == 0 ? 47 : 86) != 47) {
            // Any non-zero result counts as a match and zero does not, on either parity path; e.g.
            // -1 gives true and 0 gives false.
            if ((result != 0 ? 14 : 67) == 14) {
                return true;
            }
        } else {
            int nonZeroFlag;
            try {
                int length = ((Object[]) null).length;
                nonZeroFlag = result != 0 ? 51 : 92;
            } catch (Throwable e) {
                throw e;
            }
            if (nonZeroFlag != 92) {
                return true;
            }
        }
        // Zero results reach this point and return false after the counter update.
        int tailStep = flowMirror + 35;
        flowState = tailStep % 128;
        int tailParity = tailStep % 2;
        return false;
    }

    @Override
    final boolean compareObjects(Object first, Object second) {
        // Compares references, not equals(): two distinct but equal objects give true, while the
        // same object twice, or two nulls, give false.
        if ((first != second ? 71 : 39) != 39) {
            int step = flowMirror + 3;
            flowState = step % 128;
            int parity = step % 2;
            int nextStep = flowMirror + 61;
            flowState = nextStep % 128;
            if ((nextStep % 2 != 0 ? 36 : 76) != 36) {
                return true;
            }
            try {
                int length = ((Object[]) null).length;
                return true;
            } catch (Throwable e) {
                throw e;
            }
        }
        return false;
    }

    @Override
    public final String getOperator() {
        int step = flowMirror + 31;
        flowState = step % 128;
        int parity = step % 2;
        // The arguments select no reversal, a rotation of 2 over 2 characters and a shift of 78,
        // which decodeText combines with charShift.
        String operator = decodeText("", false, 2, 2, 78).intern();
        int nextStep = flowState + 29;
        flowMirror = nextStep % 128;
        int nextParity = nextStep % 2;
        return operator;
    }

    // Shifts each character, then optionally rotates and reverses the result.
    private static String decodeText(String data, boolean reverse, int rotation, int length, int offset) {
        Object source = data;
        int step = flowState + 45;
        flowMirror = step % 128;
        int parity = step % 2;
        int reverseIndex = 0;
        // With null data the source stays null, so any length above zero needs non-null data.
        if (data != null) {
            int innerStep = flowMirror + 99;
            flowState = innerStep % 128;
            if ((innerStep % 2 != 0 ? 1 : 0) != 1) {
                source = data.toCharArray();
            } else {
                source = data.toCharArray();
                try {
                    ((LessThanExpression) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        char[] chars = (char[]) source;
        char[] shifted = new char[length];
        for (int i = 0; (i < length ? 0 : 1) != 1; i++) {
            int loopStep = flowMirror + 33;
            flowState = loopStep % 128;
            int loopParity = loopStep % 2;
            // The net shift is offset minus charShift; with offset 78 and charShift 31 each code
            // rises by 47, e.g. 65 becomes 112.
            shifted[i] = (char) (chars[i] + offset);
            shifted[i] -= charShift;
        }
        // Rotates left by rotation places; e.g. length 5 and rotation 2 turn abcde into cdeab.
        // rotation must not exceed length, or split goes negative and arraycopy throws.
        if ((rotation > 0 ? 11 : 78) != 78) {
            char[] copy = new char[length];
            System.arraycopy(shifted, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, shifted, split, rotation);
            System.arraycopy(copy, rotation, shifted, 0, split);
        }
        char[] result;
        // Reversal comes after rotation, so with both set abcde becomes cdeab and then baedc.
        if ((reverse ? 87 : 22) != 22) {
            result = new char[length];
            for (; reverseIndex < length; reverseIndex++) {
                int loopStep = flowMirror + 11;
                flowState = loopStep % 128;
                int loopParity = loopStep % 2;
                result[reverseIndex] = shifted[length - reverseIndex - 1];
            }
        } else {
            result = shifted;
        }
        return new String(result);
    }

    static void initStaticData() {
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
