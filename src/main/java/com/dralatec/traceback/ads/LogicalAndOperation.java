package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Represents the 2-term boolean conjunction operation in the Boolean AND.
 *
 */
public final class LogicalAndOperation extends BinaryNode {
    public LogicalAndOperation(ExprNode exp1, ExprNode exp2, IndexedKey ctx) {
        super(exp1, exp2, ctx);
    }

    /**
     * Implements the AND operation for 2 binary boolean proposition statements.
     *
     * @param ctx     The current program stack frame.
     * @param handler A reference to the current running object.
     * @return The evaluated AND conjunction of the 2 expressions.
     */
    @Override
    public final ConfigValue evaluate(VariableScope ctx, AdHandlersListener handler) {
        boolean first = getLeft().resolve(ctx, handler).toBoolean();
        boolean result = false;
        if (first && getRight().resolve(ctx, handler).toBoolean()) {
            stateB = (stateA + 117) % 128;
            result = true;
        } else {
            stateB = (stateA + 3) % 128;
        }
        Boolean value = result;
        return new ConfigValue(value);
    }

    /**
     * @return The operator of this operation.
     */
    @Override
    public final String getOperator() {
        int probe = stateB + 125;
        stateA = probe % 128;
        String s = decodeString("").intern();
        if (probe % 2 != 0) {
            // Always throws on this branch.
            int length = ((Object[]) null).length;
        }
        probe = stateA + 109;
        stateB = probe % 128;
        // The null receiver always throws on this branch.
        if (probe % 2 == 0) ((LogicalAndOperation) null).superHashCode();
        return s;
    }

    private static int stateA;

    private static long jump = -5500218251961004814L;

    private static int stateB = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/eh;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/eh;-><clinit>()V");
            safedkClassInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/eh;-><clinit>()V");
        }
    }

    private static String decodeString(final String s) {
        char[] ca = null;
        if (s != null) {
            int probe = stateA + 81;
            stateB = probe % 128;
            ca = s.toCharArray();
            if (probe % 2 == 0) {
                // Always throws on this branch.
                int length = ((Object[]) null).length;
            }
        }
        char c0 = ca[0];
        char[] ch = new char[ca.length - 1];
        stateA = (stateB + 37) % 128;
        int i = 1;
        while (i < ca.length) {
            int probe = stateA + 111;
            stateB = probe % 128;
            if (probe % 2 == 0) {
                ch[i] = (char) (int) ((ca[i] | i % c0) % jump);
                i += 49;
                continue;
            }
            ch[i - 1] = (char) (int) (ca[i] ^ i * c0 ^ jump);
            i++;
        }
        return new String(ch);
    }

    static void safedkClassInit() {}

    private int superHashCode() {
        return super.hashCode();
    }
}
