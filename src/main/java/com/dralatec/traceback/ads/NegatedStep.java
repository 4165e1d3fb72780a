/*
 * A wrapper step that evaluates its inner expression through WrapperStep and then sets the flag on
 * the result, which makes StepSequence return that value without running later steps. Its toString
 * puts a decoded prefix before the parent's text when an inner node exists. The decoder copies a
 * slice of keyChars, and only initStaticState assigns that field, from the static block under the
 * DexBridge check.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.nio.charset.StandardCharsets;

public final class NegatedStep extends WrapperStep {
    // Branch counters; their parity selects the paths taken below.
    private static int opCounter = 0;
    private static int opCounterAlt2 = 1;
    private static char[] keyChars;

    public NegatedStep(ExprNode inner) {
        super(inner);
    }

    @Override
    public final ConfigValue evaluate(VariableScope scope, AdHandlersListener adHandlersListener) {
        ConfigValue value;
        int counter = opCounter + 113;
        opCounterAlt2 = counter % 128;
        value = super.evaluate(scope, adHandlersListener);
        // Flagging the value after the parent resolves it is what makes an enclosing StepSequence
        // stop at this step.
        value.setFlag(true);
        return value;
    }

    @Override
    public final String toString() {
        int counter = opCounter + 19;
        opCounterAlt2 = counter % 128;
        // getInner decides the form: with a node, a decoded prefix plus WrapperStep's text;
        // without one, a single decoded string.
        if (getInner() != null) {
            String str1 = decodeBytes(true, null, new int[]{}).intern();
            String str2 = super.toString();
            counter = opCounter + 61;
            opCounterAlt2 = counter % 128;
            return str1 + str2;
        }
        return decodeBytes(false, "", new int[]{}).intern();
    }

    /**
     * header holds start, size, shift and rot in that order. size chars are copied from keyChars
     * at start, so start + size must not exceed the table length.
     */
    private static String decodeBytes(boolean needsBits, String str, int[] header) {
        if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
        int counter;
        byte[] bits = null;
        if (str != null) {
            counter = opCounterAlt2 + 17;
            opCounter = counter % 128;
            // ISO-8859-1 maps each char to one byte, so bits has one entry per char of str, and
            // str must be at least size chars long for the loop below.
            bits = str.getBytes(StandardCharsets.ISO_8859_1);
            if (counter % 2 != 0) {
                int unused = ((Object[]) null).length;
            }
        }
        int start = header[0];
        int size = header[1];
        int shift = header[2];
        int rot = header[3];
        char[] out = new char[size];
        System.arraycopy(keyChars, start, out, 0, size);
        if (bits != null) {
            counter = opCounter + 29;
            opCounterAlt2 = counter % 128;
            char[] temp = new char[size];
            char carry = 0;
            for (int i = (counter % 2 == 0) ? 1 : 0; i < size; i++) {
                if (bits[i] == 1) {
                    counter = opCounterAlt2 + 75;
                    opCounter = counter % 128;
                    // Each char is doubled, plus one when its bit is 1, minus the previous output
                    // char: a char of 10 with bit 1 after a previous output of 3 gives 20 + 1 - 3
                    // = 18.
                    temp[i] = (char) ((out[i] << 1) + 1 - carry);
                } else {
                    temp[i] = (char) ((out[i] << 1) - carry);
                }
                carry = temp[i];
            }
            out = temp;
        }
        if (!(rot <= 0)) {
            counter = opCounterAlt2 + 105;
            opCounter = counter % 128;
            if (counter % 2 == 0) {
                // Rotates left by rot through a copy. For size 5 and rot 2, [a,b,c,d,e] becomes
                // [c,d,e,a,b], so rot must not exceed size.
                char[] temp = new char[size];
                System.arraycopy(out, 0, temp, 0, size);
                System.arraycopy(temp, 0, out, size - rot, rot);
                System.arraycopy(temp, rot, out, 0, size - rot);
            } else {
                char[] temp = new char[size];
                System.arraycopy(out, 1, temp, 1, size);
                System.arraycopy(temp, 1, out, size << rot, rot);
                System.arraycopy(temp, rot, out, 1, size * rot);
            }
        }
        char[] result;
        if (needsBits) {
            result = new char[size];
            // When needsBits is set, the chars are reversed into a new array, so [x,y,z] becomes
            // [z,y,x]. Otherwise out is used as it stands.
            for (int i = 0; !(i >= size); i++) {
                result[i] = out[size - i - 1];
                counter = opCounter + 77;
                opCounterAlt2 = counter % 128;
            }
            counter = opCounter + 5;
            opCounterAlt2 = counter % 128;
        } else {
            result = out;
        }
        if (shift > 0) {
            counter = opCounterAlt2 + 105;
            opCounter = counter % 128;
            int i = 0;
            while (i < size) {
                counter = opCounter + 1;
                opCounterAlt2 = counter % 128;
                if (counter % 2 == 0) {
                    result[i] %= header[3];
                    i += 85;
                    continue;
                }
                // On this path each char is lowered by the shift value taken from header.
                result[i] -= header[2];
                i++;
            }
        }
        return new String(result);
    }

    static void initStaticState() {
        keyChars = new char[]{};
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fg;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fg;-><clinit>()V");
            initStaticState();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fg;-><clinit>()V");
        }
    }
}
