/*
 * Runs a subclass's safeRun and sends any Throwable it raises to onThrowableCaught, whose own
 * failures are swallowed, so run always returns normally. onThrowableCaught logs through
 * TraceLogger and LogUtils with texts from decodeString joined to the runtime class name, and
 * subclasses may override it. The static counters stay in 0..127 and choose branches by their
 * parity.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

/**
 * A runnable that logs any exceptions thrown by safeRun()
 */
public abstract class GuardedRunnable implements Runnable {
    private static int modCounter = 1;
    private static long seed = -3974615707817511173L;
    private static int seedOffset;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ic;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ic;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ic;-><clinit>()V");
        }
    }

    @Override
    public final void run() {
        // When seedOffset + 101 is even, the division after safeRun throws, and that exception
        // reaches onThrowableCaught like one from safeRun; with seedOffset 0 the sum is 101, which
        // is odd.
        int i = seedOffset + 101;
        modCounter = i % 128;
        boolean odd = i % 2 != 0;
        try {
            safeRun();
            if (!odd) {
                // always throws ArithmeticException
                int legacy = 82 / 0;
            }
        } catch (Throwable e) {
            // Exceptions from the handler are dropped so that run still returns.
            try {
                onThrowableCaught(e);
            } catch (Throwable ignored) {
            }
            return;
        }
        int j = modCounter + 19;
        seedOffset = j % 128;
        int parity = j % 2;
    }

    /**
     * The actual Runnable implementation that will be run. Analogue to run()
     */
    public abstract void safeRun() throws Exception;

    public void onThrowableCaught(Throwable error) {
        TraceLogger.logErrorWithContext(decodeString("").intern(),
                decodeString("").intern() + this.getClass().getName(),
                decodeString("").intern() + this.getClass().getName() + decodeString("").intern(), error);
        LogUtils.LogError(decodeString("").intern(), decodeString("").intern() + this.getClass().getName());
        LogUtils.LogError(decodeString("").intern(), decodeString("").intern(), error);
        int i = seedOffset + 59;
        modCounter = i % 128;
        if (i % 2 == 0) {
            // dereferences null and throws NullPointerException
            ((GuardedRunnable) null).superHashCode();
        }
    }

    private static String decodeString(String input) {
        if ("".equals(input)) return ""; // the text was blanked: nothing to decode
        char[] v1;
        if (input != null) {
            int step = modCounter + 95;
            seedOffset = step % 128;
            int parity = step % 2;
            v1 = input.toCharArray();
        } else {
            v1 = null;
        }

        // CharShuffler permutes the characters under seed. From index 4 on, each character is
        // XORed with x[i % 4] and with (i - 4) * seed cut to a char, and the first four are left
        // out of the result, so the input needs at least four characters.
        char[] x = CharShuffler.permuteChars(seed, v1);
        int i = 4;

        while (i < x.length) {
            x[i] = (char) (x[i] ^ x[i % 4] ^ ((i - 4) * seed));
            i++;
            int step = seedOffset + 83;
            modCounter = step % 128;
        }

        return new String(x, 4, x.length - 4);
    }

    static void initStatics() {}

    private int superHashCode() {
        return super.hashCode();
    }
}
