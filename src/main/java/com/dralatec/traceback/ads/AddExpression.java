/*
 * Evaluates an addition node: both child expressions are resolved against the same scope and
 * handler. The result is a text concatenation when either value holds a String, otherwise a
 * numeric sum typed as int, long or double according to the operands. The static counters
 * flowState and flowMirror are shared by every instance and call, are rewritten modulo 128 as
 * methods run, and their parity picks which of two code paths a method follows. The static
 * initializer logs, then runs initStaticData inside a start/stop timing measurement only when
 * DexBridge reports the SDK as enabled.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class AddExpression extends BinaryNode {
    /**
     * Used twice by decodeText: it drives the CharShuffler permutation and is multiplied by each
     * position in the xor step.
     */
    private static long decodeKey = -44911600886109294L;
    // Counters that drive the obfuscated branch choices.
    private static int flowState;
    private static int flowMirror = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/eu;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/eu;-><clinit>()V");
            initStaticData();
            instance.stopMeasure("Lcom/dralatec/traceback/i/eu;-><clinit>()V");
        }
    }

    public AddExpression(ExprNode left, ExprNode right, IndexedKey indexedKey) {
        super(left, right, indexedKey);
    }

    // Concatenates when either side is a string, otherwise adds numerically.
    @Override
    public final ConfigValue evaluate(VariableScope context, AdHandlersListener eventHandler) {
        // Example: with flowState 0, step is 39 and flowMirror becomes 39; the modulo keeps both
        // counters within 0 to 127.
        int step = flowState + 39;
        flowMirror = step % 128;
        int parity = step % 2;
        // The left side is resolved first, so any effects on the scope or handler happen left
        // before right.
        ConfigValue leftValue = getLeft().resolve(context, eventHandler);
        ConfigValue rightValue = getRight().resolve(context, eventHandler);
        // The 95/99 test holds only when the left value is not a String; with the right-hand
        // check, a String on either side goes to the concatenation at the end.
        if ((!(leftValue.getValue() instanceof String) ? 95 : 99) != 99 && !(rightValue.getValue() instanceof String)) {
            Number leftNumber = leftValue.toNumber();
            Number rightNumber = rightValue.toNumber();
            // Any Double operand makes the sum a double, e.g. Integer 1 plus Double 2.5 gives 3.5.
            if (!(leftNumber instanceof Double) && !(rightNumber instanceof Double)) {
                longSum: {
                    // A Long left operand goes straight to the long sum below; otherwise a Long
                    // right operand does the same.
                    if (!(leftNumber instanceof Long)) {
                        int innerStep = flowMirror + 1;
                        flowState = innerStep % 128;
                        if (innerStep % 2 != 0) {
                            boolean rightIsLong = rightNumber instanceof Long;
                            try {
                                ((AddExpression) null).superHashCode();
                            } catch (Throwable e) {
                                throw e;
                            }
                            if (rightIsLong) {
                                break longSum;
                            }
                        } else if (rightNumber instanceof Long) {
                            break longSum;
                        }
                        // Reached only when neither side is Double or Long; int addition wraps, so
                        // Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
                        ConfigValue sum = new ConfigValue(leftNumber.intValue() + rightNumber.intValue());
                        int tailStep = flowMirror + 109;
                        flowState = tailStep % 128;
                        if ((tailStep % 2 != 0 ? 60 : 74) != 74) {
                            try {
                                ((AddExpression) null).superHashCode();
                                return sum;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        return sum;
                    }
                }
                // Example: Long 5 plus Integer 2 gives Long 7.
                return new ConfigValue(leftNumber.longValue() + rightNumber.longValue());
            }
            return new ConfigValue(leftNumber.doubleValue() + rightNumber.doubleValue());
        }
        // StringBuilder.append(Object) uses each value's toString and writes a null value as the
        // text null; e.g. "a" and 1 give "a1".
        return new ConfigValue(new StringBuilder().append(leftValue.getValue()).append(rightValue.getValue()).toString());
    }

    @Override
    public final String getOperator() {
        int step = flowState + 59;
        flowMirror = step % 128;
        int parity = step % 2;
        // Interned so equal operator texts share one String instance.
        String operator = decodeText("").intern();
        int nextStep = flowState + 91;
        flowMirror = nextStep % 128;
        if ((nextStep % 2 == 0 ? 58 : 31) != 58) {
            return operator;
        }
        try {
            int trap = 33 / 0;
            return operator;
        } catch (Throwable e) {
            throw e;
        }
    }

    // The first four shuffled characters act as a key for the rest.
    private static String decodeText(String input) {
        if ("".equals(input)) return ""; // the text was blanked: nothing to decode
        int step = flowState + 23;
        flowMirror = step % 128;
        int parity = step % 2;
        char[] inputChars = (char[]) ((input != null ? 89 : 97) != 97 ? input.toCharArray() : input);
        // The shuffle runs before the key step, so the four key characters are the first four
        // after permutation.
        char[] chars = CharShuffler.permuteChars(decodeKey, inputChars);
        int loopStep = flowMirror + 61;
        flowState = loopStep % 128;
        if (loopStep % 2 != 0) {}
        // Each character from index 4 on is xored with chars[index % 4] and with (index - 4) times
        // decodeKey, then truncated to char; e.g. index 5 uses chars[1] and 1 × decodeKey. The
        // output drops the first four characters.
        for (int index = 4; index < chars.length; index++) {
            chars[index] = (char) (int) (chars[index] ^ chars[index % 4] ^ (index - 4) * decodeKey);
        }
        return new String(chars, 4, chars.length - 4);
    }

    static void initStaticData() {
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
