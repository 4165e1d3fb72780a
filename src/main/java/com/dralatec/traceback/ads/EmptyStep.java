/*
 * A step whose evaluation yields a marked ConfigValue holding null, with a toString that produces
 * its text through decodeText. Every method also moves the two static counters, and the modulo
 * keeps each new value below 128. The static block runs initStaticState only when DexBridge
 * reports the SDK as enabled, timing that call with StartTimeStats.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class EmptyStep extends Step {
    // Branch counters; their parity selects the paths taken below.
    private static int opCounter = 1;
    private static int opCounterAlt = 0;
    /**
     * Four fixed key chars that decodeText passes to TeaCipher in the order keyB, keyD, keyA,
     * keyC, so reordering them changes every decoded result.
     */
    private static char keyA = 0x5f38;
    private static char keyB = 0x33ef;
    private static char keyC = 0xb330;
    private static char keyD = 0xb6da;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fd;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fd;-><clinit>()V");
            initStaticState();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fd;-><clinit>()V");
        }
    }

    @Override
    public final ConfigValue evaluate(VariableScope scope, AdHandlersListener adHandlersListener) {
        // The mark() call is the only thing that sets this result apart from an empty value, and
        // StepSequence reads isMarked when deciding whether to continue past a step.
        ConfigValue value = new ConfigValue(null);
        value.mark();
        // The counter arithmetic does not affect the returned value: with opCounterAlt at 0,
        // opCounter becomes 23.
        int counter = opCounterAlt + 23;
        opCounter = counter % 128;
        return value;
    }

    @Override
    public final String toString() {
        int counter = opCounterAlt + 19;
        opCounter = counter % 128;
        String str = decodeText("").intern();
        counter = opCounterAlt + 79;
        opCounter = counter % 128;
        return str;
    }

    /**
     * Decrypts the input two chars at a time, so its length must be even. The first decrypted char
     * gives the length of the text, which starts at index 1.
     */
    private static String decodeText(String input) {
        if ("".equals(input)) return ""; // the text was blanked: nothing to decode
        int counter;
        char[] cs = null;
        if (input != null) {
            cs = input.toCharArray();
            counter = opCounter + 29;
            opCounterAlt = counter % 128;
        }
        char[] resultBuilder = new char[cs.length];
        char[] chunk = new char[2];

        for (int i = 0; i < cs.length; i += 2) {
            counter = opCounter + 51;
            opCounterAlt = counter % 128;
            chunk[0] = cs[i];
            chunk[1] = cs[i + 1];
            TeaCipher.decrypt(chunk, keyB, keyD, keyA, keyC);
            resultBuilder[i] = chunk[0];
            resultBuilder[i + 1] = chunk[1];
        }
        String result = new String(resultBuilder, 1, resultBuilder[0]);
        counter = opCounter + 7;
        opCounterAlt = counter % 128;
        return result;
    }

    static void initStaticState() {}
}
