/*
 * Supplies the MIntegral descriptor for NetworkInfo2: a name, the MIntegralSDK class, a settings
 * DeltaBundle and an adapter for the given IAgent. Each string is a slice of the shared encoded
 * char table, read by decode from an offset for a given length and XORed with a per-position key.
 * initStatics fills the table and longKey, and the static block calls it under StartTimeStats
 * timing only when DexBridge reports the SDK enabled. The stepState/stepCursor counters are
 * advanced modulo 128 by each call.
 */
package com.dralatec.traceback.ads;

import com.mintegral.msdk.MIntegralSDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class MIntegralNames implements NetworkInfo2 {
    /**
     * Multiplied by the char position inside decode, so each position gets a different key.
     */
    private static long longKey;
    private static int stepState = 1;
    private static char[] encoded;
    private static int stepCursor;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ge;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ge;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ge;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {
        int step = stepCursor + 47;
        stepState = step % 128;
        // With stepCursor at 0, the step is 47, which is odd, so decode(31, mask, 0) is used. An
        // even step would use decode(16, mask, 1) instead.
        return ((step % 2 == 0 ? 38 : 0) != 38 ? decode(31, '\ucf85', 0) : decode(16, '\ucf85', 1)).intern();
    }

    @Override
    public final Class getSdkClass() {
        int step = stepState + 5;
        stepCursor = step % 128;
        int branch = step % 2 != 0 ? 53 : 72;
        int zero = 0;
        Class<MIntegralSDK> sdkClass;
        if (branch != 53) {
            sdkClass = MIntegralSDK.class;
        } else {
            sdkClass = MIntegralSDK.class;
            try {
                int trap = 13 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = stepCursor + 7;
        stepState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : zero) != 1) {
            return sdkClass;
        }
        try {
            int length = ((Object[]) null).length;
            return sdkClass;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        // These slices cover encoded[31..50] (20 chars) and encoded[51..53] (3 chars). The adapter
        // name below reads encoded[54..62].
        StringBundle.DeltaBundle adCredentials = new StringBundle.DeltaBundle(decode(20, '\ud557', 31).intern(), decode(3, '\0', 51).intern());
        int step = stepCursor + 101;
        stepState = step % 128;
        int parity = step % 2;
        return adCredentials;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        MIntegralAdapter mIntegralAdapter = new MIntegralAdapter(decode(9, '\ue976', 54).intern(), agent);
        int step = stepState + 17;
        stepCursor = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            return mIntegralAdapter;
        }
        try {
            int length = ((Object[]) null).length;
            return mIntegralAdapter;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads encoded[offset + i] for each position i, so offset + length must not exceed the table
     * size.
     */
    private static String decode(int length, char mask, int offset) {
        if (encoded.length == 0) return ""; // the table was blanked: nothing to decode
        int step = stepState + 41;
        stepCursor = step % 128;
        char[] result;
        int index;
        if (step % 2 != 0) {
            result = new char[length];
            index = 1;
        } else {
            result = new char[length];
            index = 0;
        }
        int nextStep = stepState + 115;
        stepCursor = nextStep % 128;
        int nextParity = nextStep % 2;
        while ((index < length ? 6 : 34) != 34) {
            int loopStep = stepCursor + 125;
            stepState = loopStep % 128;
            if ((loopStep % 2 == 0 ? 60 : 80) != 60) {
                // The per-position key is index * longKey XOR mask, so index 0 uses only mask and
                // index 2 adds 2 * longKey. The casts keep the low 16 bits.
                result[index] = (char) (int) (encoded[offset + index] ^ index * longKey ^ mask);
                index++;
                continue;
            }
            result[index] = (char) (int) ((encoded[offset / index] + index / longKey) / mask);
            index += 82;
        }
        return new String(result);
    }

    static void initStatics() {
        // The static block calls this only after DexBridge reports the SDK enabled.
        encoded = new char[]{};
        longKey = 7673036889374678896L;
    }
}
