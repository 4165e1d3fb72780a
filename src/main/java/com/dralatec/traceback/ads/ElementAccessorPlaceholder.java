/*
 * An expression node that wraps one inner node. Evaluating it resolves the inner node with the
 * same scope and listener and returns that result, so it adds only its own text and equality.
 * toString puts the inner node between two decoded one-char strings, so it needs initStatics to
 * have run. The static initializer runs initStatics only when DexBridge reports the SDK enabled.
 * equals and hashCode depend only on the inner node.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ElementAccessorPlaceholder extends ExprNode {

    private static long mask;
    private static char[] encodedChars;

    private ExprNode inner;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ec;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ec;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ec;-><clinit>()V");
        }
    }

    public ElementAccessorPlaceholder(ExprNode inner, IndexedKey indexedKey) {
        super(indexedKey);
        this.inner = inner;
    }

    @Override
    public final ConfigValue evaluate(VariableScope scope, AdHandlersListener listener) {
        // Calls resolve on the inner node, not evaluate, and returns that value as is.
        ConfigValue delegated = inner.resolve(scope, listener);
        return delegated;
    }

    @Override
    public final String toString() {
        return decode(1, '\u7779', 0).intern() + inner + decode(1, '\0', 1).intern();
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference is equal at once, with no field checks.
        if ((this == o ? '>' : ']') != ']') {
            return true;
        }
        // Null or a different runtime class is unequal.
        if ((o == null ? 15 : 'N') != 'N' || (getClass() != o.getClass() ? 23 : '7') != '7') {
            return false;
        }
        ElementAccessorPlaceholder step = (ElementAccessorPlaceholder) o;
        if (inner != null) {
            return inner.equals(step.inner);
        }
        // When this inner node is null, the nodes are equal only if the other's inner node is null
        // too.
        return (step.inner == null ? '\r' : '\\') == '\r';
    }

    @Override
    public final int hashCode() {
        // Follows equals: equal nodes have equal inner nodes and so equal hashes, and a null inner
        // node hashes to 0.
        return inner != null ? inner.hashCode() : 0;
    }

    // Decodes an obfuscated string literal from the encoded character table.
    private static String decode(int length, char key, int start) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is XORed with the key and with its position times mask, then cut to 16
            // bits; at position 0 the mask term is zero, so only the key applies.
            result[i] = (char) (int) (encodedChars[start + i] ^ i * mask ^ key);
        }
        return new String(result);
    }

    static void initStatics() {
        encodedChars = new char[]{'\u7751', ')'};
        mask = -9077748207290244054L;
    }
}
