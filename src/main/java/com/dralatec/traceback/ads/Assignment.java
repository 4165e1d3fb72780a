/*
 * Evaluates an assignment. The value subexpression is evaluated first. Its unwrapped payload is
 * then stored in the scope under the target's key, and the same ConfigValue is returned so the
 * assignment can itself serve as a value. Equality and hashing compare target and value, treating
 * two nulls as equal.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@SuppressWarnings("ALL")
public final class Assignment extends ExprNode {
    private KeyLookup target;
    private ExprNode value;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/du;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/du;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/du;-><clinit>()V");
        }
    }

    public Assignment(KeyLookup target, ExprNode value, IndexedKey key) {
        super(key);
        this.target = target;
        this.value = value;
    }

    /**
     * The value is evaluated before the variable is written, so if it reads the target, it sees
     * what was there before this assignment.
     */
    @Override
    public ConfigValue evaluate(VariableScope scope, AdHandlersListener context) {
        ConfigValue val = this.value.evaluate(scope, context);
        scope.setVariable(this.target.getKey(), val.getValue());
        return val;
    }

    @Override
    public String toString() {
        // The separator text between target and value is decoded on every call, and intern makes
        // repeated calls share one instance.
        return this.target + decodeString("\uc437\ua4c7\ue883\u2c55").intern() + this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            Assignment that = (Assignment) o;
            if (this.target != null) {
                if (!this.target.equals(that.target)) {
                    return false;
                }
            } else if (that.target != null) {
                return false;
            }
            return this.value != null ? this.value.equals(that.value) : that.value == null;
        }
    }

    @Override
    public int hashCode() {
        // The hash is 31 × the target hash plus the value hash, with null counting as 0, which
        // keeps it consistent with equals; a target hash of 2 and a value hash of 5 give 67.
        int i = this.target != null ? this.target.hashCode() : 0;
        return (i * 31) + (this.value != null ? this.value.hashCode() : 0);
    }

    // Decodes an obfuscated string constant; the first char is the per-string key.
    private static String decodeString(String string) {
        // Each char after the first is XORed with its index times the first char and with the
        // constant, which keeps only its low 16 bits once cast to char. The result is one char
        // shorter than the input, and a null input fails at chars[0].
        char[] chars = (char[]) (string != null ? string.toCharArray() : string);
        char c = chars[0];
        char[] chars2 = new char[chars.length - 1];
        for (int i2 = 1; i2 < chars.length; i2++) {
            chars2[i2 - 1] = (char) ((chars[i2] ^ (i2 * c)) ^ ((long) 542202404209647824L));
        }
        return new String(chars2);
    }

    static void initStatics() {
    }
}
