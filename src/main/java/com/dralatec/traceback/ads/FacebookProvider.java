/*
 * Supplies the Facebook ads settings for the NetworkInfo2 contract. It reports AdSettings as the
 * SDK class and builds its name, a DeltaBundle of two strings and a FacebookAdapter from strings
 * passed through unscrambleString. Every method steps the two static counters modulo 128 and
 * branches on their parity. The static block runs the empty safedkClinit under StartTimeStats only
 * when DexBridge reports the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.facebook.ads.AdSettings;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class FacebookProvider implements NetworkInfo2 {
    /**
     * Set by its initializer, so the decoder works whether or not the static block ran
     * safedkClinit.
     */
    private static long xorKey = -4102780542966618726L;
    private static int stateCounter;
    private static int stateIndex = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fr;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fr;-><clinit>()V");
            safedkClinit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fr;-><clinit>()V");
        }
    }

    @Override
    public final Class getSdkClass() {
        int i = stateCounter + 117;
        stateIndex = i % 128;
        int i1 = i % 2;
        Class<AdSettings> sdkClass = AdSettings.class;
        int i2 = stateCounter + 123;
        stateIndex = i2 % 128;
        if ((i2 % 2 == 0 ? 5 : 77) != 5) {
            return sdkClass;
        }
        try {
            int i3 = 25 / 0;
            return sdkClass;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final String getNetworkName() {
        // From the start state i is 1 plus 107, giving 108, which is even, so the second branch
        // builds the name with no further step.
        int i = stateIndex + 107;
        stateCounter = i % 128;
        String unscrambleString;
        if ((i % 2 != 0 ? 1 : 0) != 0) {
            unscrambleString = unscrambleString("")
                    .intern();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            unscrambleString = unscrambleString("")
                    .intern();
        }
        int i1 = stateCounter + 103;
        stateIndex = i1 % 128;
        int i2 = i1 % 2;
        return unscrambleString;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        // Two separately decoded strings fill the bundle, and both are decoded before the counters
        // move.
        StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(unscrambleString("")
                .intern(), unscrambleString("").intern());
        int i = stateCounter + 7;
        stateIndex = i % 128;
        if ((i % 2 == 0 ? 13 : 29) != 13) {
            return credentials;
        }
        try {
            ((FacebookProvider) null).superHashCode();
            return credentials;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        // The adapter gets the decoded name and the caller's agent; it is built before the parity
        // check, which only affects the exit.
        FacebookAdapter facebookAdapter = new FacebookAdapter(unscrambleString("").intern(), agent);
        int i = stateCounter + 73;
        stateIndex = i % 128;
        if ((i % 2 == 0 ? 41 : 0) != 0) {
            try {
                ((FacebookProvider) null).superHashCode();
                return facebookAdapter;
            } catch (Throwable e) {
                throw e;
            }
        }
        return facebookAdapter;
    }

    // The first char is the seed; each later char is XORed with its index times the seed and the key.
    private static String unscrambleString(String string) {
        if ("".equals(string)) return ""; // the text was blanked: nothing to decode
        Object source = string;
        if ((string != null ? 17 : 13) != 13) {
            int i = stateIndex + 55;
            stateCounter = i % 128;
            if ((i % 2 != 0 ? 43 : 55) != 55) {
                source = string.toCharArray();
                try {
                    int i1 = 8 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                source = string.toCharArray();
            }
        }
        char[] charArray = (char[]) source;
        char seed = charArray[0];
        int length = charArray.length;
        int i = 1;
        // One char shorter than the input, since index 0 holds the seed and is not copied out.
        char[] decoded = new char[length - 1];
        while (i < charArray.length) {
            // The char cast keeps the low 16 bits of the long XOR. For example, the char at index
            // 2 is XORed with twice the seed and with the key.
            decoded[i - 1] = (char) (int) (charArray[i] ^ i * seed ^ xorKey);
            i++;
            // The counter step after each char changes only stateIndex and stateCounter, never the
            // decoded text.
            int i1 = stateCounter + 123;
            stateIndex = i1 % 128;
            int i2 = i1 % 2;
        }
        return new String(decoded);
    }

    static void safedkClinit() {}

    private int superHashCode() {
        return super.hashCode();
    }
}
