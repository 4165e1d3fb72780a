/*
 * An assignment node for collection[key] = value. evaluate resolves the subscript, then the value,
 * then the collection. It stores the value by String key in a JSONObject, by int index in a
 * JSONArray or List, by the raw key in a Map, or by index in an object array. Any other target, or
 * any Exception while storing, is only logged through TraceLog, and the value is returned either
 * way. equals and hashCode add the value operand to PairStep's own checks. stateA and stateB are
 * shared counters every method updates.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents an assignment operation collection[key] = value.
 *
 */
public final class ElementAssignment extends PairStep {
    private ExprNode valueOperand;

    public ElementAssignment(ExprNode tail, ExprNode subscript, ExprNode valueOperand, IndexedKey frame) {
        super(tail, subscript, frame);
        this.valueOperand = valueOperand;
    }

    /**
     * Implements the execution step for this assignment operation.
     *
     * @param parentNode  The current program stack frame.
     * @param handler A reference to the current program.
     * @return The evaluated value operand.
     */
    @Override
    public final ConfigValue evaluate(VariableScope parentNode, AdHandlersListener handler) {
        // The subscript and value are resolved before the collection, so their side effects come
        // first, and both are resolved even if the store later fails.
        ConfigValue selectorValue = getSecond().resolve(parentNode, handler);
        ConfigValue valueNode = valueOperand.resolve(parentNode, handler);

        try {
            // getFirst is the collection expression; the class of its resolved raw value picks the
            // kind of store below.
            Object collectionRef = getFirst().resolve(parentNode, handler).getValue();
            // A JSONObject needs a String key: a selector of another type throws
            // ClassCastException, which the catch below logs.
            if (collectionRef instanceof JSONObject) {
                stateB = (stateA + 111) % 128;
                ((JSONObject) collectionRef).put(
                        (String) selectorValue.getValue(), valueNode.getValue());
            }
            else if (collectionRef instanceof JSONArray) ((JSONArray) collectionRef).put(
                    selectorValue.toNumber().intValue(), valueNode.getValue());
            else if (collectionRef instanceof Map) ((Map) collectionRef).put(
                    selectorValue.getValue(), valueNode.getValue());
            else if (collectionRef instanceof List) {
                // List.set only replaces an existing slot, so an index at or past the size throws
                // and is logged; JSONArray.put instead pads with nulls up to the index.
                stateB = (stateA + 111) % 128;
                ((List) collectionRef).set(
                        selectorValue.toNumber().intValue(), valueNode.getValue());
            }
            else if (collectionRef.getClass().isArray())
                ((Object[]) collectionRef)[selectorValue.toNumber().intValue()] = valueNode.getValue();
            else TraceLog.logError(handler.getLogTag(), decodeString("").intern() + this + getLabel()
                    + decodeString("").intern() + collectionRef, null);
        } catch (Exception exception) {
            // Catches a null collection, a primitive array that fails the Object[] cast, an
            // out-of-range index, or a wrong key type, and logs it with this node's text and
            // label.
            TraceLog.logError(handler.getLogTag(), decodeString("").intern() + this + getLabel(), exception);
        }
        // The value is returned whether or not the store worked, so the assignment evaluates to
        // the assigned value.
        return valueNode;
    }

    /**
     * @return A textual representation of this operation.
     */
    @Override
    public final String toString() {
        // The text is PairStep's text, a separator, then the value operand's text.
        String text = super.toString() + decodeString("").intern() + valueOperand.toString();
        stateB = (stateA + 67) % 128;
        return text;
    }

    /**
     * Compares this assignment with another for equality.
     *
     * @param objectRef The object to compare against.
     * @return Whether the references are equivalent.
     */
    @Override
    public final boolean equals(Object objectRef) {
        int probe = stateA + 75;
        stateB = probe % 128;
        // The null receiver always throws on this branch.
        if (probe % 2 == 0) ((ElementAssignment) null).superHashCode();
        if (this == objectRef) {
            probe = stateA + 35;
            stateB = probe % 128;
            if (probe % 2 == 0) ((ElementAssignment) null).superHashCode();
            return true;
        }
        // Null or a different runtime class is unequal.
        if (objectRef == null || getClass() != objectRef.getClass()) {
            stateB = (stateA + 49) % 128;
            return false;
        }
        // The base class's equality must hold first; only then is the value operand compared.
        if (!super.equals(objectRef)) {
            stateA = (stateB + 45) % 128;
            return false;
        }

        ElementAssignment that = (ElementAssignment) objectRef;

        // A null value operand is equal only to another null one.
        if (valueOperand != null) {
            probe = stateA + 25;
            stateB = probe % 128;
            boolean result = valueOperand.equals(that.valueOperand);
            if (probe % 2 == 0) {
                // Always throws on this branch.
                int length = ((Object[]) null).length;
            }
            return result;
        }
        else return that.valueOperand == null;
    }

    /**
     * @return A hash code integer derived from the step's operands.
     */
    @Override
    public final int hashCode() {
        stateB = (stateA + 117) % 128;
        int result = super.hashCode();
        int valueHash = 0;
        if (valueOperand != null) {
            int probe = stateB + 11;
            stateA = probe % 128;
            valueHash = valueOperand.hashCode();
            if (probe % 2 != 0) {
                // Always throws on this branch.
                int fault = 83 / 0;
            }
        }
        // Uses the usual multiplier 31: a base hash of 10 and a value hash of 3 give 313, and a
        // null value operand adds 0.
        result = 31 * result + valueHash;
        return result;
    }

    /**
     * Shared step counters: each method adds a constant and takes the sum modulo 128, and the
     * sum's parity picks a branch; for example, stateA 100 plus 111 stores 83.
     */
    private static int stateB = 1;

    private static int stateA;

    /**
     * The four key chars passed to TeaCipher.decrypt for every pair; nothing in this class changes
     * them after this.
     */
    private static char cipherKey2 = '\ufb77';

    private static char cipherKey1 = '\uf8f1';

    private static char cipherKey0 = '\ua874';

    private static char cipherKey3 = '\u789a';

    static {
        // Logs each class initialization, then times the init with StartTimeStats only when
        // DexBridge reports the SDK enabled.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ee;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ee;-><clinit>()V");
            safedkClassInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ee;-><clinit>()V");
        }
    }

    private static String decodeString(String s) {
        if ("".equals(s)) return ""; // the text was blanked: nothing to decode
        int probe = stateA + 61;
        stateB = probe % 128;
        if (probe % 2 == 0) ((ElementAssignment) null).superHashCode();
        char[] ca = null;
        if (s != null) {
            ca = s.toCharArray();
            stateB = (stateA + 83) % 128;
        }
        // The input is read two chars at a time, so it needs an even length.
        char[] cb = new char[ca.length];
        char[] cw = new char[2];
        // Decrypts the characters in pairs; the first decoded char holds the text length.
        for (int index = 0; index < ca.length; index += 2) {
            cw[0] = ca[index];
            cw[1] = ca[index + 1];
            TeaCipher.decrypt(cw, cipherKey0, cipherKey1, cipherKey2, cipherKey3);
            cb[index] = cw[0];
            cb[index + 1] = cw[1];
        }
        // The first decoded char gives the length, and the text is the chars after it: if cb[0] is
        // 3, the result is cb[1] through cb[3].
        return new String(cb, 1, cb[0]);
    }

    /**
     * The body is empty, so the measured call in the static initializer does no setup.
     */
    static void safedkClassInit() {}

    /**
     * Lets code here call the base class hashCode through an ElementAssignment reference.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
