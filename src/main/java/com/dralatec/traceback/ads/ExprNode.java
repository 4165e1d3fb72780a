/*
 * Base type for expression nodes. Each subclass computes a ConfigValue in evaluate from a
 * VariableScope and an AdHandlersListener, and callers use resolve, which keeps evaluating while
 * the result holds another node. Each node carries an optional IndexedKey that getCount and
 * getLabel read. join and the private decoder build display text from cipher-encoded strings using
 * the four static key chars.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class ExprNode {
    /**
     * decode passes these four chars to CharCipher.decrypt in the order key1, key2, key3, key4.
     */
    private static char cipherKey3 = '\u268b';
    private static char cipherKey4 = '\ubf38';
    private static char cipherKey1 = '\ufc68';
    private static char cipherKey2 = '\ub463';
    /**
     * May be null, and getCount and getLabel fall back to -1 and an empty label when it is.
     */
    private IndexedKey scope;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dx;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dx;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/dx;-><clinit>()V");
        }
    }

    /**
     * May return null or a ConfigValue whose value is itself an ExprNode, and resolve handles both
     * cases.
     */
    public abstract ConfigValue evaluate(VariableScope variableScope, AdHandlersListener adHandlersListener);

    public ExprNode(IndexedKey indexedKey) {
        this.scope = indexedKey;
    }

    public final ConfigValue resolve(VariableScope variableScope, AdHandlersListener adHandlersListener) {
        boolean z;
        ExprNode exprNode = this;
        // Unwraps chained results. If A evaluates to a value holding node B and B evaluates to a
        // JSONObject, resolve returns B's result. A null result is returned as it is.
        while (true) {
            ConfigValue evaluate = exprNode.evaluate(variableScope, adHandlersListener);
            if ((evaluate != null ? '@' : 'G') == '@') {
                z = evaluate.getValue() instanceof ExprNode;
            } else {
                z = false;
            }
            if (!z) {
                return evaluate;
            }
            exprNode = (ExprNode) evaluate.getValue();
        }
    }

    /**
     * Adds the decoded separator before every element except the first. String elements are
     * wrapped on both sides in decoded text, and other elements go through StringBuilder.append,
     * so a null element shows as null.
     */
    static String join(Object[] objArr) {
        StringBuilder sb = new StringBuilder();
        boolean z = true;
        for (Object obj : objArr) {
            if ((!z ? ' ' : '\'') != '\'') {
                sb.append(decode("").intern());
            }
            if (!(obj instanceof String)) {
                sb.append(obj);
            } else {
                sb.append(decode("").intern());
                sb.append(obj);
                sb.append(decode("").intern());
            }
            z = false;
        }
        return sb.toString();
    }

    public final int getCount() {
        return this.scope != null ? this.scope.getIndex() : -1;
    }

    public final String getLabel() {
        IndexedKey indexedKey = this.scope;
        if ((indexedKey != null ? '2' : 'X') == 'X') {
            return "";
        }
        // The label is a decoded prefix followed by the key's toString.
        return decode("").intern() + indexedKey;
    }

    // Decrypts an encoded string two chars at a time; the first decrypted char holds the length.
    private static String decode(String s) {
        if ("".equals(s)) return ""; // the text was blanked: nothing to decode
        char[] chars = s.toCharArray();
        char[] result = new char[chars.length];
        char[] pair = new char[2];
        // The input must have even length, because each pass reads chars i and i + 1. The output
        // skips the length char, so a 4-char input gives at most 3 chars.
        for (int i = 0; i < chars.length; i += 2) {
            pair[0] = chars[i];
            pair[1] = chars[i + 1];
            CharCipher.decrypt(pair, cipherKey1, cipherKey2, cipherKey3, cipherKey4);
            result[i] = pair[0];
            result[i + 1] = pair[1];
        }
        return new String(result, 1, result[0]);
    }

    /**
     * Does nothing, because the cipher keys already come from their field initializers.
     */
    static void staticInit() {}
}
