/*
 * Supplies the MoPub descriptor for NetworkInfo2: a name, the MoPub class, a DeltaBundle of two
 * settings strings, and an adapter bound to the given IAgent. decode takes each string as a slice
 * of the shared encoded table, given by offset and length, and XORs it with index * longKey and a
 * mask. initStatics sets the table and longKey, and runs from the static block under
 * StartTimeStats timing only when DexBridge reports the SDK enabled. Every method advances the
 * stepState/stepCursor counters modulo 128.
 */
package com.dralatec.traceback.ads;

import com.mopub.common.MoPub;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class MoPubNames implements NetworkInfo2 {
    private static char[] encoded;
    private static int stepState = 1;
    private static int stepCursor;
    private static long longKey;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gd;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gd;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/gd;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {
        int step = stepCursor + 125;
        stepState = step % 128;
        int parity = step % 2;
        // This name occupies encoded[0..21]. With stepCursor 0, stepState becomes 125 and then
        // stepCursor becomes (125 + 45) % 128 = 42.
        String name = decode(22, '\u2ffe', 0).intern();
        int nextStep = stepState + 45;
        stepCursor = nextStep % 128;
        if ((nextStep % 2 != 0 ? 72 : 80) != 80) {
            try {
                int length = ((Object[]) null).length;
                return name;
            } catch (Throwable e) {
                throw e;
            }
        }
        return name;
    }

    @Override
    public final Class getSdkClass() {
        int step = stepCursor + 79;
        stepState = step % 128;
        int parity = step % 2;
        Class<MoPub> sdkClass = MoPub.class;
        int nextStep = stepState + 9;
        stepCursor = nextStep % 128;
        if ((nextStep % 2 != 0 ? 95 : 68) != 95) {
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
        // These slices are encoded[22..37] (16 chars, mask 0) and encoded[38..40] (3 chars).
        StringBundle.DeltaBundle adCredentials = new StringBundle.DeltaBundle(decode(16, '\0', 22).intern(), decode(3, '\u187b', 38).intern());
        int step = stepState + 117;
        stepCursor = step % 128;
        int parity = step % 2;
        return adCredentials;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        // This name reads the five chars encoded[41..45].
        MoPubAdapter moPubAdapter = new MoPubAdapter(decode(5, '\ud0a2', 41).intern(), agent);
        int step = stepState + 7;
        stepCursor = step % 128;
        int parity = step % 2;
        return moPubAdapter;
    }

    /**
     * offset + length must stay within the table, since each position i reads encoded[offset + i].
     */
    private static String decode(int length, char mask, int offset) {
        if (encoded.length == 0) return ""; // the table was blanked: nothing to decode
        char[] result = new char[length];
        int zero = 0;
        for (int index = 0; (index < length ? 8 : 49) != 49; index++) {
            int loopStep = stepCursor + 113;
            stepState = loopStep % 128;
            int loopParity = loopStep % 2;
            // Position i is XORed with i * longKey and mask, so position 0 depends only on mask.
            // The casts drop all but the low 16 bits.
            result[index] = (char) (int) (encoded[offset + index] ^ index * longKey ^ mask);
        }
        String decoded = new String(result);
        int step = stepCursor + 85;
        stepState = step % 128;
        if ((step % 2 == 0 ? 1 : zero) != 0) {
            try {
                ((MoPubNames) null).superHashCode();
                return decoded;
            } catch (Throwable e) {
                throw e;
            }
        }
        return decoded;
    }

    /**
     * The static block calls this only when DexBridge reports the SDK enabled.
     */
    static void initStatics() {
        encoded = new char[]{};
        longKey = 3420855600077527543L;
    }

    /**
     * The superclass here is Object, so this returns the identity-based Object.hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
