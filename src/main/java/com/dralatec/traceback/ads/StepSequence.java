/*
 * Runs a fixed list of steps in order under one child scope. It returns early with a flagged or
 * frozen result, or else with the last step's result. toString joins each step's own text between
 * decoded separators and brackets the whole with decoded opening and closing pieces. Those pieces
 * come from keyChars and keySeed, which are only assigned in initStaticState, and the static block
 * runs that method when DexBridge reports the SDK as enabled.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public final class StepSequence extends Step {
    /**
     * Fixed at construction, and the array order is the evaluation order.
     */
    private Step[] steps;
    // Branch counters; their parity selects the paths taken below.
    private static int opCounter = 1;
    private static int opCounterAlt = 0;
    private static char[] keyChars;
    private static long keySeed;

    public StepSequence(List<Step> steps) {
        // The array is sized from the list and filled by toArray, so later changes to the list do
        // not reach this sequence.
        this.steps = new Step[steps.size()];
        steps.toArray(this.steps);
    }

    @Override
    public final ConfigValue evaluate(VariableScope scope, AdHandlersListener adHandlersListener) {
        int counter;
        ConfigValue value = new ConfigValue(null);
        // One child scope is created per call and handed to every step in turn, instead of the
        // caller's scope itself.
        VariableScope stepScope = new VariableScope(scope);
        counter = opCounterAlt + 15;
        opCounter = counter % 128;
        for (Step step : steps) {
            value = step.evaluate(stepScope, adHandlersListener);
            // A value that is flagged or frozen is returned without running the later steps.
            // Failing both, isMarked decides whether the loop moves on.
            if (!value.isFlag() && !value.isFrozen()) {
                counter = opCounter + 51;
                opCounterAlt = counter % 128;
                if (counter % 2 != 0) {
                    boolean marked = value.isMarked();
                    int unused = 25 / 0;
                    if (!marked) {
                        continue;
                    }
                } else if (!value.isMarked()) {
                    continue;
                }
            }
            counter = opCounterAlt + 55;
            opCounter = counter % 128;
            return value;
        }
        // Reached after the last step, with that step's value. With no steps it is the fresh
        // ConfigValue(null).
        return value;
    }

    @Override
    public final String toString() {
        int counter;
        StringBuilder sb = new StringBuilder();
        // The opening piece reads offset 0. Each step adds the four chars at offset 2 before its
        // text and the one at offset 6 after it, and the closing piece reads offset 7, so the
        // calls cover keyChars ranges 0-1, 2-5, 6 and 7.
        sb.append(decodeChars(2, (char) 0xf337, 0).intern());
        counter = opCounter + 81;
        opCounterAlt = counter % 128;
        for (Step step : steps) {
            counter = opCounterAlt + 99;
            opCounter = counter % 128;
            sb.append(decodeChars(4, (char) (0x0 ^ 0), 2).intern());
            sb.append(step.toString());
            sb.append(decodeChars(1, (char) (0x51a5 ^ 0), 6).intern());
        }
        sb.append(decodeChars(1, (char) (0x2402 ^ 0), 7).intern());
        String result = sb.toString();
        counter = opCounter + 59;
        opCounterAlt = counter % 128;
        if (counter % 2 != 0) {
            int unused = ((Object[]) null).length;
        }
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        int counter = opCounterAlt + 107;
        opCounter = counter % 128;
        if (counter % 2 == 0) {
            int unused = ((Object[]) null).length;
        }
        if (this == o) return true;
        // Two sequences are equal only when they are exactly this class and their steps fields
        // compare equal, with null matching only null.
        if (o == null || getClass() != o.getClass())
            return false;

        StepSequence that = (StepSequence) o;

        if (steps != null) {
            counter = opCounterAlt + 67;
            opCounter = counter % 128;
            if (counter % 2 == 0) {
                boolean equal = steps.equals(that.steps);
                ((StepSequence) null).superHashCode();
                return equal;
            }
            return steps.equals(that.steps);
        }
        return that.steps == null;
    }

    @Override
    public final int hashCode() {
        // Hashes the steps array, or returns 0 when it is null.
        int counter = opCounterAlt + 73;
        opCounter = counter % 128;
        if (counter % 2 == 0) {
            Step[] current = steps;
            ((StepSequence) null).superHashCode();
            if (current == null) {
                return 0;
            }
        } else if (steps == null) {
            return 0;
        }
        counter = opCounter + 47;
        opCounterAlt = counter % 128;
        if (counter % 2 == 0) {
            return steps.hashCode();
        }
        int hashCode = steps.hashCode();
        int unused = 79 / 0;
        return hashCode;
    }

    private static String decodeChars(int len, char xor, int off) {
        if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
        int counter = opCounter + 87;
        opCounterAlt = counter % 128;
        char[] out = new char[len];
        int i = 0;
        while ((i < len) != false) {
            // Each output char is the table char at off + i, XORed with i times keySeed and with
            // xor, then cut to 16 bits. For i = 0 the keySeed term is 0, so the first char is just
            // the table char XOR xor.
            out[i] = (char) (keyChars[off + i] ^ i * keySeed ^ xor);
            i += 1;
            counter = opCounterAlt + 19;
            opCounter = counter % 128;
        }
        return new String(out);
    }

    static void initStaticState() {
        keyChars = new char[]{};
        keySeed = 7643373770113462754L;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fb;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fb;-><clinit>()V");
            initStaticState();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fb;-><clinit>()V");
        }
    }
}
