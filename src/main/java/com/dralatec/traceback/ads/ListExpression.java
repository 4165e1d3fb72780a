/*
 * Represents a list literal whose child nodes are fixed in an array at construction. Evaluation
 * runs each child in order against the same scope and handlers, then wraps the list of unwrapped
 * results in one ConfigValue. toString puts the joined children between two decoded delimiters.
 * Equality and hashing compare the children arrays element by element.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("ALL")
public final class ListExpression extends ExprNode {
    private ExprNode[] children;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dr;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dr;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/dr;-><clinit>()V");
        }
    }

    /**
     * The list is copied into a new array of exactly its size, so later changes to the list do not
     * reach this node; an empty list evaluates to an empty list.
     */
    public ListExpression(List<ExprNode> children, IndexedKey key) {
        super(key);
        this.children = new ExprNode[children.size()];
        children.toArray(this.children);
    }

    /**
     * Children are evaluated left to right, and all of them receive the same scope object.
     */
    @Override
    public ConfigValue evaluate(VariableScope scope, AdHandlersListener handlers) {
        List<Object> elements = new ArrayList<>();
        for (ExprNode child : children) {
            elements.add(child.evaluate(scope, handlers).getValue());
        }
        return new ConfigValue(elements);
    }

    @Override
    public String toString() {
        // Both delimiters come from the same one-char input and differ only in keyId, 246 and 248.
        return decodeString("\0", true, 1, 1, 246).intern() + join(children) + decodeString("\0", false, 1, 1, 248).intern();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        ListExpression that = (ListExpression) o;
        // Arrays.equals compares the children pairwise with their own equals, so the same children
        // in a different order are not equal.
        return Arrays.equals(this.children, that.children);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.children);
    }

    // Decodes an obfuscated string constant: offset, rotate left by shift, optionally reverse.
    private static String decodeString(String data, boolean reverse, int shift, int rotate, int keyId) {
        char[] chars;
        if (data == null) {
            chars = null;
        } else {
            chars = data.toCharArray();
        }
        char[] chars3 = new char[rotate];
        for (int i = 0; i < rotate; i++) {
            chars3[i] = (char) ((chars[i] + keyId) - 155);
        }
        if (shift > 0) {
            char[] chars4 = new char[rotate];
            System.arraycopy(chars3, 0, chars4, 0, rotate);
            System.arraycopy(chars4, 0, chars3, rotate - shift, shift);
            System.arraycopy(chars4, shift, chars3, 0, rotate - shift);
        }
        char[] result = chars3;
        if (reverse) {
            result = new char[rotate];
            for (int j = 0; j < rotate; j++) {
                result[j] = chars3[(rotate - j) - 1];
            }
        }
        return new String(result);
    }

    static void initStatics() {
    }

}
