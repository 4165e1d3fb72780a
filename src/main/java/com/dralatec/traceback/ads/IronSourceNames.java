/*
 * Supplies the IronSource descriptor for NetworkInfo2: a name, the IronSource class, a DeltaBundle
 * of two settings strings, and an adapter tied to the given IAgent. Every string passes through
 * decode, which turns key, seed and data strings into char arrays and XORs each data char with a
 * rolling key slot and the three static keys. All methods share and advance the
 * stepState/stepCursor counters modulo 128. Static setup runs initStatics under StartTimeStats
 * timing only when DexBridge reports the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.ironsource.mediationsdk.IronSource;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class IronSourceNames implements NetworkInfo2 {
    private static int stepState = 1;
    /**
     * charKey starts nonzero here and enters every decoded char through the final XOR in decode.
     */
    private static char charKey = '\u9666';
    private static int intKey;
    private static long longKey;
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
        // stepCursor starts at 0, so a first call sets stepState to 79, then sets stepCursor to
        // (79 + 67) % 128 = 18.
        int step = stepCursor + 79;
        stepState = step % 128;
        int parity = step % 2;
        String name = decode("",
                "\0\0\0\0", 0, '\0', "").intern();
        int nextStep = stepState + 67;
        stepCursor = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return name;
        }
        try {
            int length = ((Object[]) null).length;
            return name;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final Class getSdkClass() {
        int step = stepCursor + 23;
        stepState = step % 128;
        int parity = step % 2;
        Class<IronSource> sdkClass = IronSource.class;
        int nextStep = stepState + 15;
        stepCursor = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
            return sdkClass;
        }
        try {
            int trap = 5 / 0;
            return sdkClass;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        // The two settings strings differ only in the offset and mask given to decode, and these
        // change how the key starts.
        StringBundle.DeltaBundle adCredentials = new StringBundle.DeltaBundle(decode("",
                "\0\0\0\0", -1004960321, '\0', "").intern(),
                decode("", "\0\0\0\0", -656284413, '\ua39f', "").intern());
        int step = stepCursor + 23;
        stepState = step % 128;
        int parity = step % 2;
        return adCredentials;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        IronSourceAdapter ironSourceAdapter = new IronSourceAdapter(decode("", "\0\0\0\0", 0, '\0',
                "").intern(), agent);
        int step = stepCursor + 45;
        stepState = step % 128;
        int parity = step % 2;
        return ironSourceAdapter;
    }

    /**
     * This method indexes keyCopy[0..3] and seedCopy[2], so the key needs at least four chars and
     * the seed at least three. The result length equals the data length.
     */
    private static String decode(String data, String seed, int offset, char mask, String key) {
        Object seedValue = seed;
        Object dataValue = data;
        int step = stepCursor + 21;
        stepState = step % 128;
        int parity = step % 2;
        int index = 0;
        char[] keyChars = (char[]) ((key != null ? 1 : 0) != 0 ? key.toCharArray() : key);
        if (seed != null) {
            int seedStep = stepCursor + 17;
            stepState = seedStep % 128;
            if (seedStep % 2 == 0) {
                seedValue = seed.toCharArray();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                seedValue = seed.toCharArray();
            }
        }
        char[] seedChars = (char[]) seedValue;
        if (data != null) {
            int dataStep = stepCursor + 41;
            stepState = dataStep % 128;
            if (dataStep % 2 == 0) {
                dataValue = data.toCharArray();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                dataValue = data.toCharArray();
            }
        }
        char[] dataChars = (char[]) dataValue;
        // Copies take the mask and offset edits, so those changes stay within this call.
        char[] keyCopy = (char[]) keyChars.clone();
        char[] seedCopy = (char[]) seedChars.clone();
        // mask alters only the first key char and offset only the third seed char, yet both affect
        // every output char through the mixing below.
        keyCopy[0] = (char) (mask ^ keyCopy[0]);
        seedCopy[2] += (char) offset;
        int length = dataChars.length;
        char[] result = new char[length];
        for (; (index < length ? 25 : 99) != 99; index++) {
            int loopStep = stepCursor + 93;
            stepState = loopStep % 128;
            int loopParity = loopStep % 2;
            // CharMixer.mix receives the key and seed copies and the position before each char is
            // produced.
            CharMixer.mix(keyCopy, seedCopy, index);
            // Key slots are read in the order 3, 0, 1, 2 (index 4 reads keyCopy[3] again). The
            // (char)(int) casts keep the low 16 bits of the long result.
            result[index] = (char) (int) (dataChars[index] ^ keyCopy[(index + 3) % 4] ^ longKey ^ intKey ^ charKey);
        }
        return new String(result);
    }

    static void initStatics() {}
}
