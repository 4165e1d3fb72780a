/*
 * Computes the remainder for an ArithmeticOperation node: compute receives the two numbers and
 * chooses a double, long or int remainder from their runtime types. getOperator produces the
 * operator text through decodeText, which has CharMixer advance a key for each character. The
 * shared static counters flowState and flowMirror are rewritten modulo 128 on calls, and their
 * parity picks between two code paths. The static initializer calls the empty initStaticData under
 * timing only when the SDK check passes.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ModuloExpression extends ArithmeticOperation {
    /**
     * xorKey, xorSeed and xorChar are xored into every character decodeText produces;
     * initStaticData assigns none of them.
     */
    private static long xorKey;
    private static int xorSeed;
    private static char xorChar = '\ue595';
    // Counters that drive the obfuscated branch choices.
    private static int flowState;
    private static int flowMirror = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/er;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/er;-><clinit>()V");
            initStaticData();
            instance.stopMeasure("Lcom/dralatec/traceback/i/er;-><clinit>()V");
        }
    }

    public ModuloExpression(ExprNode left, ExprNode right, IndexedKey indexedKey) {
        super(left, right, indexedKey);
    }

    @Override
    public final Number compute(Number left, Number right) {
        int step = flowState + 25;
        flowMirror = step % 128;
        // On either parity path a Double left operand gives a double remainder.
        if (step % 2 == 0) {
            boolean leftIsDouble = left instanceof Double;
            int notDoubleFlag;
            try {
                int length = ((Object[]) null).length;
                notDoubleFlag = !leftIsDouble ? 1 : 0;
            } catch (Throwable e) {
                throw e;
            }
            if (notDoubleFlag == 0) {
                // Double % follows Java floating-point rules: a zero divisor gives NaN instead of
                // throwing, and 5.5 % 2 gives 1.5.
                return left.doubleValue() % right.doubleValue();
            }
        } else if ((!(left instanceof Double) ? 67 : 10) == 10) {
            return left.doubleValue() % right.doubleValue();
        }
        // A Double right operand also falls through to the double remainder at the end.
        if (!(right instanceof Double)) {
            if ((!(left instanceof Long) ? 97 : 40) != 40) {
                int innerStep = flowState + 113;
                flowMirror = innerStep % 128;
                int innerParity = innerStep % 2;
                if (!(right instanceof Long)) {
                    // With neither side Long nor Double the remainder is an int; it throws
                    // ArithmeticException on a zero divisor and keeps the dividend's sign, e.g. -7
                    // % 3 gives -1.
                    return left.intValue() % right.intValue();
                }
            }
            // Reached when either side is Long; e.g. Long 10 % Integer 3 gives Long 1, and a zero
            // divisor throws ArithmeticException.
            Long remainder = left.longValue() % right.longValue();
            int tailStep = flowMirror + 15;
            flowState = tailStep % 128;
            int tailParity = tailStep % 2;
            return remainder;
        }
        return left.doubleValue() % right.doubleValue();
    }

    @Override
    public final String getOperator() {
        int step = flowMirror + 109;
        flowState = step % 128;
        String operator;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            operator = decodeText("", "\0\0\0\0", 1092651231, '\u3c8f', "").intern();
        } else {
            operator = decodeText("", "\0\0\0\0", 1092651231, '\u3c8f', "").intern();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return operator;
    }

    // Decodes the data by xoring it with a key stream that CharMixer advances per character.
    private static String decodeText(String data, String state, int stateShift, char keyChar, String key) {
        Object keySource = key;
        Object stateSource = state;
        Object dataSource = data;
        if (key != null) {
            int step = flowState + 109;
            flowMirror = step % 128;
            if (step % 2 == 0) {
                keySource = key.toCharArray();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                keySource = key.toCharArray();
            }
        }
        char[] keyChars = (char[]) keySource;
        int index = 0;
        if (state != null) {
            int step = flowState + 125;
            flowMirror = step % 128;
            if ((step % 2 == 0 ? 78 : 11) != 78) {
                stateSource = state.toCharArray();
            } else {
                stateSource = state.toCharArray();
                try {
                    int trap = 85 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        char[] stateChars = (char[]) stateSource;
        char[] dataChars = (char[]) ((data != null ? 0 : 1) != 1 ? data.toCharArray() : dataSource);
        // The key and state arrays are cloned because CharMixer.mix changes them in place on each
        // step, so the caller's arrays stay untouched.
        char[] mixedKey = (char[]) keyChars.clone();
        char[] mixedState = (char[]) stateChars.clone();
        // Before the loop, the first key character is xored with keyChar and the third state
        // character is raised by stateShift, truncated to char. state therefore needs at least
        // three characters.
        mixedKey[0] = (char) (keyChar ^ mixedKey[0]);
        mixedState[2] += (char) stateShift;
        int length = dataChars.length;
        char[] result = new char[length];
        for (; (index < length ? 74 : 22) == 74; index++) {
            CharMixer.mix(mixedKey, mixedState, index);
            // The key slot cycles over four positions: index 0 uses mixedKey[3], index 1 uses
            // mixedKey[0], and so on. The key therefore needs at least four characters.
            result[index] = (char) (int) (dataChars[index] ^ mixedKey[(index + 3) % 4] ^ xorKey ^ xorSeed ^ xorChar);
        }
        return new String(result);
    }

    static void initStaticData() {
    }
}
