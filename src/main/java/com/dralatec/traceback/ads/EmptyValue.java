/*
 * Supplies one shared ExprNode and a toString whose text decodeString builds from key fields. The
 * static initializer calls initStatics only when the com.dralatec check passes, and initStatics
 * runs initKeys before creating the instance, so the keys are set before any instance exists.
 * Nearly every method also rewrites counter or index from the other one's value, and those values
 * pick branches in toString, decodeString and getInstance, so results depend on the history of
 * calls across all methods.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Singleton expression node whose evaluation always yields a ConfigValue holding null. Its key
 * tables are filled only by the static initializer.
 */
public final class EmptyValue extends ExprNode {
    /**
     * counter and index feed each other: each update takes the other plus a constant, modulo 128,
     * so the field written is always in 0 to 127 and its parity picks the next branch.
     */
    private static int counter = 0;
    private static EmptyValue instance;
    private static int xorKey;
    private static int index = 1;
    private static int shiftKey;
    /**
     * shortTable is assigned nowhere in this class; decodeString reads it only on paths taken when
     * byteKey is null.
     */
    private static short[] shortTable;
    private static byte[] byteKey;
    private static int intKeyA;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ev;-><clinit>()V");
        // When the "com.dralatec" SDK is disabled, initStatics is skipped. Then instance stays null
        // and the key fields stay at their defaults, so getInstance returns null and decodeString
        // works on an unset table.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ev;-><clinit>()V");
            initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/ev;-><clinit>()V");
        }
    }

    /**
     * Since counter is still 0 here, index becomes 5.
     */
    static void initStatics() {
        initKeys();

        instance = new EmptyValue();
        int tmp = counter + 5;
        index = tmp % 128;
        if (tmp % 2 != 0) {
        }
    }

    public EmptyValue() {
        super(IndexedKey.create("", -1));
    }

    /**
     * Both branches return the same field, so the result depends only on whether the static
     * initializer ran initStatics.
     */
    public static synchronized EmptyValue getInstance() {
        EmptyValue r1;
        int tmp = counter + 55;
        index = tmp % 128;
        if (tmp % 2 != 0) {
            r1 = instance;
        } else {
            r1 = instance;
            ((EmptyValue) null).superHashCode();
        }
        return r1;
    }

    /**
     * Must run before any decodeString call, since the offsets passed from toString are built to
     * cancel against these values.
     */
    static void initKeys() {
        byte[] bytes =
                { (byte) -87, (byte) -87, (byte) 94, (byte) -82};
        byteKey = bytes;

        int x1 = 191020393;
        xorKey = x1;

        int x2 = 91;
        shiftKey = x2;

        int x3 = 83458807;
        intKeyA = x3;
    }

    @Override
    public final ConfigValue evaluate(VariableScope vars, AdHandlersListener listener) {
        // A new ConfigValue is built on each call, so two calls never return the same object.
        ConfigValue result = new ConfigValue(null);
        int r4 = index + 27;
        counter = r4 % 128;
        if ((r4 % 2 != 0 ? 'W' : 'B') == 'W') {
            int i = 77 / 0;
        }
        return result;
    }

    @Override
    public final String toString() {
        // The parity of index + 125 picks key1 and adjust: an odd sum gives 107 and 34, and an
        // even sum gives -87 and -92. For example, index 5, as initStatics leaves it, gives 130,
        // which is even, so -87 and -92 are used.
        int tmp = index + 125;
        counter = tmp % 128;
        int key1;
        int adjust;
        if (tmp % 2 != 0) {
            key1 = 107;
            adjust = 34;
        } else {
            key1 = -87;
            adjust = -92;
        }
        // intern returns the pooled copy, so equal results from repeated calls are the same String
        // object.
        return decodeString(-83458807, -191020283, (byte) key1, (short) 0, adjust).intern();
    }

    // Decodes an obfuscated string constant from the key tables.
    private static String decodeString(int len, int offset, byte key1, short key2, int adjust) {
        StringBuilder result = new StringBuilder();
        int chunks = adjust + shiftKey;
        int step = 0;
        int j = 1;
        boolean useSparse;
        // A sum of exactly -1 switches to reading the step count from the table. For example,
        // toString's adjust of -92 plus shiftKey 91 gives -1, while an adjust of 34 gives a direct
        // count of 125.
        if (chunks == -1) {
            int tmp = counter + 51;
            index = tmp % 128;
            useSparse = true;
        } else {
            useSparse = false;
        }
        if (useSparse) {
            // When byteKey is set, the count comes from one of its bytes, chosen by the parity of
            // counter + 91. The byte cast wraps the count into -128..127, so a large sum can turn
            // negative and give an empty result.
            if (byteKey != null) {
                int tmp = counter + 91;
                index = tmp % 128;
                chunks = (byte) (tmp % 2 == 0 ? byteKey[len - intKeyA] % shiftKey : byteKey[intKeyA + len] + shiftKey);
            } else {
                chunks = (short) (shortTable[intKeyA + len] + shiftKey);
            }
        }
        // A zero or negative count yields an empty string rather than failing.
        if (chunks > 0) {
            // toString passes len = -intKeyA, so len + intKeyA is 0 and indexing starts from the
            // table's beginning.
            int start = len + chunks - 2 + intKeyA;
            // Only the table-read path adds the extra step of 1 to start.
            if (useSparse) {
                int tmp = counter + 91;
                index = tmp % 128;
                step = 1;
            }
            start += step;
            // The char cast keeps only the low 16 bits of the sum.
            char prev = (char) (offset + xorKey);
            result.append(prev);
            // Each char is derived from the previous one, so the output must be produced strictly
            // in order.
            for (; j < chunks; j++) {
                // counter is not changed inside this loop, so one call takes the same branch for
                // every character. An odd counter + 77 adds the transformed byte to prev and moves
                // start back one place; an even sum divides prev instead and moves start forward
                // 40.
                if (byteKey != null) {
                    int tmp = counter + 77;
                    index = tmp % 128;
                    if (tmp % 2 != 0) {
                        prev = (char) (prev + ((byte) (byteKey[start] + key2) ^ key1));
                        start--;
                    } else {
                        prev = (char) (prev / ((byte) (byteKey[start] >>> key2) & key1));
                        start += 40;
                    }
                } else {
                    prev += (short) (shortTable[start] + key2) ^ key1;
                    start--;
                }
                result.append(prev);
            }
        }
        return result.toString();
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
