/*
 * A step that holds one expression node and defers to it. Evaluation resolves the node with the
 * given scope and listener, and equality and hashing follow the node. A null node gives an empty
 * ConfigValue, hash 0, and equality only with another null node. toString appends a decoded suffix
 * to the node's text. NegatedStep reaches the node through getInner and builds on evaluate and
 * toString.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class WrapperStep extends Step {
    /**
     * May be null, and every method that uses it checks for that first.
     */
    private ExprNode inner;
    // Branch counters; their parity selects the paths taken below.
    private static int opCounter = 1;
    private static long keySeed = -2961067176407562614L;
    private static int opCounterAlt = 0;

    public WrapperStep(ExprNode inner) {
        this.inner = inner;
    }

    /**
     * Package-private access to the node, used by NegatedStep.toString to choose between its two
     * output forms.
     */
    final ExprNode getInner() {
        int counter = opCounterAlt + 95;
        opCounter = counter % 128;
        ExprNode current = inner;
        counter = opCounterAlt + 97;
        opCounter = counter % 128;
        if (counter % 2 == 0) {
            int unused = ((Object[]) null).length;
        }
        return current;
    }

    @Override
    public ConfigValue evaluate(VariableScope scope, AdHandlersListener adHandlersListener) {
        int counter = opCounter + 23;
        opCounterAlt = counter % 128;
        if (inner != null) {
            counter = opCounterAlt + 47;
            opCounter = counter % 128;
            if (counter % 2 != 0) {
                return inner.resolve(scope, adHandlersListener);
            }
            ConfigValue value = inner.resolve(scope, adHandlersListener);
            int unused = ((Object[]) null).length;
            return value;
        }
        // With no node, the result is a fresh ConfigValue(null) with no flag or mark set here.
        ConfigValue value = new ConfigValue(null);
        counter = opCounter + 97;
        opCounterAlt = counter % 128;
        if (counter % 2 != 0) {
            int unused = ((Object[]) null).length;
        }
        return value;
    }

    @Override
    public String toString() {
        int counter = opCounter + 101;
        opCounterAlt = counter % 128;
        if (inner != null) {
            // StringBuilder.append(Object) calls the node's toString, and a decoded suffix follows
            // it.
            String str = new StringBuilder().append(inner).append(decodeText("").intern()).toString();
            counter = opCounterAlt + 103;
            opCounter = counter % 128;
            return str;
        } else {
            return decodeText("").intern();
        }
    }

    @Override
    public boolean equals(Object o) {
        int counter = opCounterAlt + 9;
        opCounter = counter % 128;
        if (this == o) {
            counter = opCounterAlt + 123;
            opCounter = counter % 128;
            return true;
        }
        // Comparing with getClass rather than instanceof means a WrapperStep never equals a
        // NegatedStep, even with the same node.
        if (o == null || getClass() != o.getClass())
            return false;

        WrapperStep that = (WrapperStep) o;

        if (inner != null) {
            counter = opCounter + 73;
            opCounterAlt = counter % 128;
            return inner.equals(that.inner);
        }
        if (that.inner == null) {
            counter = opCounterAlt + 71;
            opCounter = counter % 128;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int counter = opCounter + 37;
        opCounterAlt = counter % 128;
        boolean hasInner;
        if (counter % 2 != 0) {
            ExprNode current = inner;
            int unused = ((Object[]) null).length;
            hasInner = current != null;
        } else {
            hasInner = inner != null;
        }
        // Equal nodes give equal hashes, keeping hashCode consistent with equals, and no node
        // gives 0.
        if (hasInner) {
            int hashCode = inner.hashCode();
            counter = opCounterAlt + 65;
            opCounter = counter % 128;
            if (counter % 2 == 0) {
                int unused = 46 / 0;
            }
            return hashCode;
        }
        counter = opCounterAlt + 113;
        opCounter = counter % 128;
        if (counter % 2 == 0) {
            ((WrapperStep) null).superHashCode();
        }
        return 0;
    }

    /**
     * Requires at least four chars. permuteChars reorders the input using keySeed, the first four
     * chars of that result act as a repeating key, and only the chars after them are returned.
     */
    private static String decodeText(String input) {
        if ("".equals(input)) return ""; // the text was blanked: nothing to decode
        int counter;
        char[] cs = null;
        if (input != null) {
            counter = opCounterAlt + 15;
            opCounter = counter % 128;
            cs = input.toCharArray();
            if (counter % 2 == 0) {
                ((WrapperStep) null).superHashCode();
            }
        }
        char[] decoded = CharShuffler.permuteChars(keySeed, cs);
        counter = opCounterAlt + 97;
        opCounter = counter % 128;
        for (int i = 4; i < decoded.length; i++) {
            counter = opCounter + 81;
            opCounterAlt = counter % 128;
            // Each char from index 4 on is XORed with one of the four leading chars, cycling by i
            // % 4, and with (i - 4) times keySeed cut to 16 bits. At i = 5 that is decoded[1] and
            // 1 * keySeed, and a seven-char input yields three chars.
            decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ ((i - 4) * keySeed));
        }
        return new String(decoded, 4, decoded.length - 4);
    }

    /**
     * Has no state to set up, but the static block still calls it under the DexBridge check, with
     * timing around the call.
     */
    static void initStaticState() {}

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fe;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fe;-><clinit>()V");
            initStaticState();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fe;-><clinit>()V");
        }
    }
}
