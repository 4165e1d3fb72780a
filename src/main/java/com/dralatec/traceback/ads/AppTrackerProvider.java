/*
 * Implements NetworkInfo2 for the AppTracker SDK. It reports a name built by decode, returns the
 * AppTracker class, and returns null for both the settings bundle and the adapter. The static
 * initializer always logs through SafeDK's Logger, and only calls initStaticFields when DexBridge
 * reports "com.dralatec" enabled. Every method updates the two static counters flowState and
 * flowCounter, which all methods share; decode reads them to choose a branch.
 */
package com.dralatec.traceback.ads;

import com.apptracker.android.track.AppTracker;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class AppTrackerProvider implements NetworkInfo2 {
    /**
     * XORed into each decoded character, together with xorKey and mask.
     */
    private static char xorKeyChar = '\u0233';
    private static int xorKey;
    private static long mask;
    // Control-flow counters updated on every call
    private static int flowCounter;
    private static int flowState = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ga;-><clinit>()V");
        // initStaticFields runs only when SafeDK reports the package enabled, and its duration is
        // recorded between startMeasure and stopMeasure.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ga;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ga;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {
        int next = flowState + 63;
        // The % 128 keeps each shared counter within 0..127.
        flowCounter = next % 128;
        int parity = next % 2;
        // intern() hands back the pooled instance, so every call yields the same String object for
        // equal text.
        String name = decode("",
                "\0\0\0\0", 540262621, '\u1de8', "").intern();
        int after = flowCounter + 115;
        flowState = after % 128;
        if ((after % 2 == 0 ? 21 : 80) != 80) {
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
        int next = flowState + 51;
        flowCounter = next % 128;
        int parity = next % 2;
        Class<AppTracker> sdkClass = AppTracker.class;
        int after = flowCounter + 5;
        flowState = after % 128;
        int afterParity = after % 2;
        return sdkClass;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        // No credentials bundle is built for this network, and the method returns null, so callers
        // must handle missing settings.
        int next = flowState + 95;
        flowCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) == 0) {
            try {
                ((AppTrackerProvider) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int after = flowState + 31;
        flowCounter = after % 128;
        if ((after % 2 != 0 ? 27 : 93) != 93) {
            try {
                int trap = 76 / 0;
                return null;
            } catch (Throwable e) {
                throw e;
            }
        }
        return null;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        // The agent argument is ignored, and null is returned in place of an adapter.
        int next = flowState + 105;
        flowCounter = next % 128;
        int parity = next % 2;
        int after = flowState + 83;
        flowCounter = after % 128;
        int afterParity = after % 2;
        return null;
    }

    // Decodes an obfuscated string constant
    private static String decode(String data, String state, int stateOffset, char keyXor, String key) {
        // Converts key, state and data to char arrays. It folds keyXor into the first key char and
        // stateOffset into the third state char. Then, for each position, CharMixer.mix updates
        // the working key and state before the data char is XORed with one key char and the three
        // static fields.
        Object stateSource = state;
        Object dataSource = data;
        char[] keyChars = (char[]) (key != null ? key.toCharArray() : key);
        if (state != null) {
            stateSource = state.toCharArray();
            int next = flowCounter + 91;
            flowState = next % 128;
            int parity = next % 2;
        }
        char[] stateChars = (char[]) stateSource;
        char[] dataChars = (char[]) ((data != null ? 44 : 55) == 44 ? data.toCharArray() : dataSource);
        // Cloned so that the tweaks below and CharMixer.mix act on copies, not on the arrays
        // converted from the arguments.
        char[] mixedKey = (char[]) keyChars.clone();
        char[] mixedState = (char[]) stateChars.clone();
        int index = 0;
        mixedKey[0] = (char) (keyXor ^ mixedKey[0]);
        // State must hold at least three chars. The cast keeps only the low 16 bits of
        // stateOffset, and the char sum wraps modulo 65536.
        mixedState[2] += (char) stateOffset;
        int length = dataChars.length;
        char[] result = new char[length];
        while ((index < length ? 18 : 44) != 44) {
            int step = flowState + 87;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                CharMixer.mix(mixedKey, mixedState, index);
                result[index] = (char) (int) ((dataChars[index] ^ mixedKey[(index << 5) + 2] | mask) - xorKey & xorKeyChar);
                index += 96;
                continue;
            }
            CharMixer.mix(mixedKey, mixedState, index);
            // The key slot (index + 3) % 4 cycles 3, 0, 1, 2. So index 0 uses mixedKey[3] and
            // index 1 uses mixedKey[0], and the key needs four chars.
            result[index] = (char) (int) (dataChars[index] ^ mixedKey[(index + 3) % 4] ^ mask ^ xorKey ^ xorKeyChar);
            index++;
        }
        return new String(result);
    }

    /**
     * Empty here, so the measured block in the static initializer times a call that does nothing.
     */
    static void initStaticFields() {}

    /**
     * Returns Object's identity-based hashCode, since this class does not override it.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
