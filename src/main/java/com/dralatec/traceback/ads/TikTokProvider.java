/*
 * Supplies the TTAdSdk settings for NetworkInfo2. It reports TTAdSdk as the SDK class and builds
 * its name, a two-string DeltaBundle and an AdSdkAgent from strings passed through
 * unscrambleString. Every method steps the two static counters modulo 128 and branches on their
 * parity. The static block runs the empty safedkClinit under StartTimeStats only when DexBridge
 * reports the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class TikTokProvider implements NetworkInfo2 {
    /**
     * Set by its initializer and used as the long key in both decode steps of unscrambleString.
     */
    private static long sdkKey = 985586208287405006L;
    private static int stateCounter;
    private static int stateIndex = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fp;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fp;-><clinit>()V");
            safedkClinit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fp;-><clinit>()V");
        }
    }

    @Override
    public final Class getSdkClass() {
        // From the start state i is 1 plus 113, giving 114, which is even, so the else branch
        // supplies the class.
        int i = stateIndex + 113;
        stateCounter = i % 128;
        Class<TTAdSdk> sdkClass;
        if ((i % 2 != 0 ? 53 : 47) != 47) {
            sdkClass = TTAdSdk.class;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            sdkClass = TTAdSdk.class;
        }
        return sdkClass;
    }

    @Override
    public final String getNetworkName() {
        int i = stateIndex + 19;
        stateCounter = i % 128;
        int i1 = i % 2;
        String name = unscrambleString("")
                .intern();
        int i2 = stateIndex + 97;
        stateCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return name;
        }
        try {
            ((TikTokProvider) null).superHashCode();
            return name;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        // Both bundle strings are decoded before the counters are stepped.
        StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(unscrambleString("")
                .intern(), unscrambleString("").intern());
        int i = stateIndex + 33;
        stateCounter = i % 128;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            try {
                int i1 = 27 / 0;
                return credentials;
            } catch (Throwable e) {
                throw e;
            }
        }
        return credentials;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        // The agent is built from the decoded name and the caller's IAgent before the parity
        // check, which only affects the exit.
        AdSdkAgent adSdkAgent = new AdSdkAgent(unscrambleString("").intern(), agent);
        int i = stateCounter + 53;
        stateIndex = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            try {
                ((TikTokProvider) null).superHashCode();
                return adSdkAgent;
            } catch (Throwable e) {
                throw e;
            }
        }
        return adSdkAgent;
    }

    // The first char is the seed; each later char is XORed with its index times the seed and the key.
    private static String unscrambleString(String string) {
        if ("".equals(string)) return ""; // the text was blanked: nothing to decode
        Object source = string;
        int i = stateCounter + 29;
        stateIndex = i % 128;
        int i1 = i % 2;
        int index = 1;
        if (i1 == 0) {
            int notNull;
            try {
                int i4 = 59 / 0;
                notNull = string != null ? 1 : 0;
            } catch (Throwable e) {
                throw e;
            }
            if (notNull != 0) {
                source = string.toCharArray();
            }
        } else if ((string != null ? 46 : 42) != 42) {
            source = string.toCharArray();
        }
        char[] charArray = (char[]) source;
        char seed = charArray[0];
        // One char shorter than the input, since index 0 holds the seed.
        char[] decoded = new char[charArray.length - 1];
        // Each pass sets stateCounter to stateIndex plus 69 and then stateIndex to stateCounter
        // plus 69, all modulo 128. So stateIndex grows by 10 modulo 128 per pass, and its parity,
        // and with it the branch below, stays the same for the whole loop.
        while (index < charArray.length) {
            int i3 = stateIndex + 69;
            stateCounter = i3 % 128;
            if (i3 % 2 != 0) {
                decoded[index >> 1] = (char) (int) ((charArray[index] | index + seed) % sdkKey);
                index += 93;
            } else {
                // Same scheme as the other providers: the char at index is XORed with index times
                // the seed and with sdkKey, and the cast keeps the low 16 bits.
                decoded[index - 1] = (char) (int) (charArray[index] ^ index * seed ^ sdkKey);
                index++;
            }
            int i4 = stateCounter + 69;
            stateIndex = i4 % 128;
            int i5 = i4 % 2;
        }
        return new String(decoded);
    }

    static void safedkClinit() {}

    private int superHashCode() {
        return super.hashCode();
    }
}
