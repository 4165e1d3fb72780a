/*
 * Supplies the InMobi descriptor for NetworkInfo2: a name, the InMobiSdk class, a DeltaBundle of
 * two settings strings, and an adapter bound to the given IAgent. Each string is produced by
 * decode, which XORs a data string against a rolling key built from seed and key strings. Every
 * public method also advances the shared stepState and stepCursor counters. The static block runs
 * initStatics under StartTimeStats timing, but only when DexBridge reports the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.inmobi.sdk.InMobiSdk;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class InMobiNames implements NetworkInfo2 {
    /**
     * stepState and stepCursor are rewritten by each method in turn; each update adds a constant
     * and reduces modulo 128, so both stay in 0..127.
     */
    private static int stepState = 1;
    private static long longKey = 5780604017245143165L;
    private static char charKey;
    private static int intKey;
    private static int stepCursor;

    static {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStatics();
            instance.stopMeasure("");
        }
    }

    @Override
    public final String getNetworkName() {
        // Starting from stepState 1, this gives 122, so stepCursor becomes 122; below, 122 + 19 =
        // 141 leaves stepState at 13.
        int step = stepState + 121;
        stepCursor = step % 128;
        int parity = step % 2;
        // intern returns the pooled String, so equal decoded text is shared as one instance across
        // calls.
        String name = decode("",
                "", 0, '\0', "").intern();
        int nextStep = stepCursor + 19;
        stepState = nextStep % 128;
        int nextParity = nextStep % 2;
        return name;
    }

    @Override // com.dralatec.traceback.ads.NetworkInfo2
    public final Class getSdkClass() {
        int step = stepCursor + 23;
        stepState = step % 128;
        int parity = step % 2;
        Class<InMobiSdk> sdkClass = InMobiSdk.class;
        int nextStep = stepState + 113;
        stepCursor = nextStep % 128;
        int nextParity = nextStep % 2;
        return sdkClass;
    }

    @Override // com.dralatec.traceback.ads.NetworkInfo2
    public final StringBundle.DeltaBundle getSettings() {
        // The two settings strings use their own offset and mask, which alter the rolling key
        // before any char is decoded.
        StringBundle.DeltaBundle adCredentials = new StringBundle.DeltaBundle(decode("",
                "", 905803960, '\u324f', "").intern(),
                decode("", "", -814538372, '\u88f0', "")
                .intern());
        int step = stepCursor + 115;
        stepState = step % 128;
        int parity = step % 2;
        return adCredentials;
    }

    @Override // com.dralatec.traceback.ads.NetworkInfo2
    public final WebBridge createAdapter(IAgent agent) {
        InMobiAdapter inMobiAdapter = new InMobiAdapter(decode("", "", 0, '\ua92e',
                "").intern(), agent);
        int step = stepCursor + 57;
        stepState = step % 128;
        if ((step % 2 == 0 ? 71 : 53) != 71) {
            return inMobiAdapter;
        }
        try {
            int trap = 68 / 0;
            return inMobiAdapter;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The key must have at least four chars and the seed at least three, because keyCopy[0..3] and
     * seedCopy[2] are read. The output has one char per data char.
     */
    private static String decode(String data, String seed, int offset, char mask, String key) {
        Object keyValue = key;
        Object seedValue = seed;
        Object dataValue = data;
        int one = 1;
        int index = 0;
        if (key != null) {
            int step = stepCursor + 17;
            stepState = step % 128;
            if (step % 2 == 0) {
                keyValue = key.toCharArray();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                keyValue = key.toCharArray();
            }
            int nextStep = stepState + 53;
            stepCursor = nextStep % 128;
            if (nextStep % 2 != 0) {}
        }
        char[] keyChars = (char[]) keyValue;
        char[] seedChars = (char[]) ((seed != null ? 57 : 41) == 57 ? seed.toCharArray() : seedValue);
        if ((data != null ? 69 : 67) == 69) {
            int step = stepState + 91;
            stepCursor = step % 128;
            if ((step % 2 != 0 ? 0 : one) != 0) {
                dataValue = data.toCharArray();
            } else {
                dataValue = data.toCharArray();
                try {
                    int trap = 18 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        char[] dataChars = (char[]) dataValue;
        char[] keyCopy = (char[]) keyChars.clone();
        char[] seedCopy = (char[]) seedChars.clone();
        // Folding mask into the first key char and adding offset to the third seed char means the
        // same strings with a different mask or offset decode differently.
        keyCopy[0] = (char) (mask ^ keyCopy[0]);
        seedCopy[2] += (char) offset;
        int length = dataChars.length;
        char[] result = new char[length];
        int step = stepCursor + 99;
        stepState = step % 128;
        int parity = step % 2;
        for (; (index < length ? 76 : 80) == 76; index++) {
            int loopStep = stepState + 13;
            stepCursor = loopStep % 128;
            int loopParity = loopStep % 2;
            // CharMixer.mix receives both copies and the position before each output char is
            // computed.
            CharMixer.mix(keyCopy, seedCopy, index);
            // (index + 3) % 4 cycles through key slots 3, 0, 1, 2, so index 0 reads keyCopy[3] and
            // index 5 reads keyCopy[0]. The casts keep only the low 16 bits of the long XOR.
            result[index] = (char) (int) (dataChars[index] ^ keyCopy[(index + 3) % 4] ^ longKey ^ intKey ^ charKey);
        }
        return new String(result);
    }

    static void initStatics() {}
}
