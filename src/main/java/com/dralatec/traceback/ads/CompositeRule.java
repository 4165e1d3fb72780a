/*
 * Implements a logical-or expression node. evaluate resolves the left operand, and the right one
 * only when the left is false, then wraps the boolean in a ConfigValue. getOperator returns an
 * interned symbol produced by decodeString, which passes pairs of chars through TeaCipher.decrypt
 * with four static char keys. Each method also rewrites the shared static index and counter
 * fields.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class CompositeRule extends BinaryNode {
    /**
     * These four keys are passed to TeaCipher.decrypt in the order M, P, X4, X1, so changing any
     * of them alters every decoded string.
     */
    private static char charKeyM = '\ud125';
    private static char charKeyP = '\ufb41';
    private static char charKeyX1 = '\ub2eb';
    /**
     * Each is set as (other field + constant) % 128, which keeps both in 0..127.
     */
    private static int index;
    private static int counter = 1;
    private static char charKeyX4 = '\ue04e';

    static {
        // The class always logs its initialisation. It measures start time only when the SDK is
        // enabled, and initStatics does nothing in either case.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ew;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ew;-><clinit>()V");
            initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/ew;-><clinit>()V");
        }
    }

    static void initStatics() {
    }

    public CompositeRule(ExprNode left, ExprNode right, IndexedKey key) {
        super(left, right, key);
    }

    // True when either operand evaluates to true; the right one is only evaluated if needed.
    @Override
    public final ConfigValue evaluate(VariableScope vars, AdHandlersListener listener) {
        boolean z;
        // Example: if left resolves false and right resolves true, the whole test is false, so z
        // becomes true.
        if (!getLeft().resolve(vars, listener).toBoolean() && !getRight().resolve(vars, listener).toBoolean()) {
            z = false;
            int tmp = counter + 123;
            index = tmp % 128;
        } else {
            z = true;
            int tmp = index + 53;
            counter = tmp % 128;
        }
        Boolean result = Boolean.valueOf(z);
        return new ConfigValue(result);
    }

    @Override
    public final String getOperator() {
        int tmp = counter + 121;
        index = tmp % 128;
        // intern makes repeated calls return the same String instance.
        String result = decodeString("\u02a3\u626b\u83c5\u582a").intern();
        int tmp2 = counter + 3;
        index = tmp2 % 128;
        if (tmp2 % 2 != 0) {
            int i = 67 / 0;
        }
        return result;
    }

    // Decodes an obfuscated string constant, two chars at a time.
    private static String decodeString(String keyString) {
        char[] criticalSrc = null;
        if (keyString != null) {
            int tmp = index + 17;
            counter = tmp % 128;
            criticalSrc = keyString.toCharArray();
            if (tmp % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }
        // The input must have an even length because chars are decrypted in pairs. An odd length
        // overruns at pos + 1, and a null argument fails here.
        char[] elementData = new char[criticalSrc.length];
        char[] tt = new char[2];
        int pos = 0;
        while (pos < criticalSrc.length) {
            tt[0] = criticalSrc[pos];
            tt[1] = criticalSrc[pos + 1];
            TeaCipher.decrypt(tt, charKeyM, charKeyP, charKeyX4, charKeyX1);
            elementData[pos] = tt[0];
            elementData[pos + 1] = tt[1];
            pos += 2;
        }
        // The first decrypted char holds the text length. Example: if elementData[0] is 3, the
        // result is elementData[1..3].
        String result = new String(elementData, 1, elementData[0]);
        int i2 = index + 43;
        counter = i2 % 128;
        if (i2 % 2 == 0) {
            int j = 4 / 0;
        }
        return result;
    }
}
