/*
 * Supplies the Flurry settings for NetworkInfo2. It reports FlurryAgent as the SDK class and
 * builds its name, a two-string DeltaBundle and a FlurryAdsBridge from strings that TeaCipher
 * decodes two chars at a time with four static char keys. Every method steps the two static
 * counters modulo 128 and branches on their parity. The static block runs the empty safedkClinit
 * under StartTimeStats only when DexBridge reports the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.flurry.android.FlurryAgent;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class FlurryProvider implements NetworkInfo2 {
    private static int stateCounter;
    /**
     * keyA to keyD are set by their initializers and passed to TeaCipher.decrypt in the order D,
     * A, B, C; changing that order changes every decoded string.
     */
    private static char keyA = '\ud25e';
    private static char keyB = '\u0463';
    private static char keyC = '\u620d';
    private static char keyD = '\uce57';
    private static int stateIndex = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fs;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fs;-><clinit>()V");
            safedkClinit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fs;-><clinit>()V");
        }
    }

    @Override
    public final Class getSdkClass() {
        // This method only writes stateCounter, so the parity of i3 depends on stateIndex alone.
        // From the start state i3 is 26, which is even, so the class is returned directly.
        int i1 = stateIndex + 31;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        Class<FlurryAgent> sdkClass = FlurryAgent.class;
        int i3 = stateIndex + 25;
        stateCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 10 : 20) != 20) {
            try {
                int i4 = 40 / 0;
                return sdkClass;
            } catch (Throwable e) {
                throw e;
            }
        }
        return sdkClass;
    }

    @Override
    public final String getNetworkName() {
        int i1 = stateIndex + 113;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        String unscrambleString = unscrambleString("")
                .intern();
        int i3 = stateIndex + 77;
        stateCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 60 : 24) != 60) {
            return unscrambleString;
        }
        try {
            int i4 = 17 / 0;
            return unscrambleString;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        // The bundle is built from two decoded strings before the counters are stepped.
        StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(unscrambleString("")
                .intern(), unscrambleString("").intern());
        int i1 = stateCounter + 91;
        stateIndex = i1 % 128;
        if ((i1 % 2 == 0 ? 5 : 18) != 5) {
            return credentials;
        }
        try {
            ((FlurryProvider) null).superHashCode();
            return credentials;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        // Built from the decoded name and the caller's agent before the parity check, which only
        // affects the exit.
        FlurryAdsBridge flurryAdsBridge = new FlurryAdsBridge(unscrambleString("").intern(), agent);
        int i1 = stateIndex + 83;
        stateCounter = i1 % 128;
        if ((i1 % 2 != 0 ? 32 : 62) != 62) {
            try {
                int i2 = 4 / 0;
                return flurryAdsBridge;
            } catch (Throwable e) {
                throw e;
            }
        }
        return flurryAdsBridge;
    }

    // Decrypts two chars at a time; the first decrypted char holds the length of the result.
    private static String unscrambleString(String string) {
        if ("".equals(string)) return ""; // the text was blanked: nothing to decode
        int i1 = stateCounter + 63;
        stateIndex = i1 % 128;
        int i2 = i1 % 2;
        char[] charArray = (char[]) ((string != null ? 0 : 1) != 1 ? string.toCharArray() : string);
        // Same size as the input, since each pair decrypts to a pair; the length char and any
        // trailing chars are dropped at the end.
        char[] decoded = new char[charArray.length];
        char[] pair = new char[2];
        // Each step also reads index i3 + 1, so the input length must be even.
        for (int i3 = 0; (i3 < charArray.length ? 0 : 1) == 0; i3 += 2) {
            int i4 = stateCounter + 23;
            stateIndex = i4 % 128;
            int i5 = i4 % 2;
            pair[0] = charArray[i3];
            int i6 = i3 + 1;
            pair[1] = charArray[i6];
            // Decrypts the pair in place, then copies both chars into the same positions of
            // decoded.
            TeaCipher.decrypt(pair, keyD, keyA, keyB, keyC);
            decoded[i3] = pair[0];
            decoded[i6] = pair[1];
        }
        char length = decoded[0];
        // Takes length chars after the first one, so the stored length must be at most the array
        // length minus one. For example, six decrypted chars starting with 4 give a result made of
        // chars 1 to 4, and char 5 is dropped.
        return new String(decoded, 1, length);
    }

    static void safedkClinit() {}

    private int superHashCode() {
        return super.hashCode();
    }
}
