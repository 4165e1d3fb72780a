/*
 * Couples an AdRequestConfig with a FieldScopeStack and two hash sets, and nests two NetworkInfo2
 * providers. Each provider reports an AppLovinSdk class, a network name, a settings bundle and an
 * adapter for an IAgent. The providers build their strings at call time through a private decoder
 * that reads static key data. Each provider's static block logs, then runs safedkClinit between
 * StartTimeStats start and stop calls only when DexBridge reports the SDK enabled. Every provider
 * method steps two static counters modulo 128 and branches on their parity, so calls on any
 * instance share and change that state.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.upsight.mediation.al.sdk.AppLovinSdk;

import java.util.HashSet;
import java.util.Set;

public final class CallbackRegistry<T> {
    /**
     * May be null: the no-argument constructor passes null through, and getCallback returns it
     * unchanged.
     */
    private AdRequestConfig callback;
    /**
     * False from construction; enableFlag is the only member that changes it, and nothing here
     * resets it.
     */
    private boolean flagged;
    /**
     * Never filled by this class itself; callers add to it through the live set that getObjects
     * returns.
     */
    private Set<Object> objects;
    private FieldScopeStack store;
    private Set<T> items;

    /**
     * Builds the store and both sets up front, so their getters never return null; only the config
     * can be null.
     */
    public CallbackRegistry(AdRequestConfig adRequestConfig) {
        this.callback = adRequestConfig;
        this.store = new FieldScopeStack();
        this.objects = new HashSet<>();
        this.items = new HashSet<>();
    }

    public CallbackRegistry() {
        this(null);
    }

    public final AdRequestConfig getCallback() {
        return this.callback;
    }

    public final FieldScopeStack getStore() {
        return this.store;
    }

    /**
     * Returns the field itself, so changes the caller makes to the set show up in this registry.
     */
    public final Set<Object> getObjects() {
        return this.objects;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    /**
     * Sets the flag and returns this, so a caller can chain it straight after construction.
     */
    public final CallbackRegistry enableFlag() {
        this.flagged = true;
        return this;
    }

    /**
     * HashSet keeps one entry per equal item, so adding the same item twice leaves a single entry.
     */
    public final void addItem(T t) {
        this.items.add(t);
    }

    public final Set<T> getItems() {
        return this.items;
    }

    /**
     * Reports the com.applovin.sdk.AppLovinSdk class and builds its name, settings and adapter
     * from ranges of keyChars. Every string here therefore depends on safedkClinit having filled
     * keyChars and xorKey first.
     */
    public static final class AppLovinProvider3 implements NetworkInfo2 {

        /**
         * Set only by safedkClinit; until then it stays null.
         */
        private static char[] keyChars = null;
        private static long xorKey = 0L;
        /**
         * stateCounter and stateIndex are shared by all methods of this class; each method adds a
         * constant to one, stores the sum modulo 128 in the other and branches on its parity.
         */
        private static int stateCounter = 0;
        private static int stateIndex = 1;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fq$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fq$e;-><clinit>()V");
                safedkClinit();
                instance.stopMeasure("Lcom/dralatec/traceback/i/fq$e;-><clinit>()V");
            }
        }

        @Override
        public final Class getSdkClass() {
            // With both counters at their start values, i is 111, which is odd, so the first
            // branch is taken. Then i3 is stateIndex 111 plus 7, giving 118, which is even, so the
            // class is returned directly.
            int i = stateCounter + 111;
            stateIndex = i % 128;
            int i1 = i % 2;
            int i2 = 0;
            Class<com.applovin.sdk.AppLovinSdk> sdkClass;
            if ((i1 == 0 ? 0 : 1) != 0) {
                sdkClass = com.applovin.sdk.AppLovinSdk.class;
            } else {
                sdkClass = com.applovin.sdk.AppLovinSdk.class;
                try {
                    ((AppLovinProvider3) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            }
            int i3 = stateIndex + 7;
            stateCounter = i3 % 128;
            if ((i3 % 2 != 0 ? 1 : i2) != 1) {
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
        public final String getNetworkName() {
            // The parity of i picks the read: odd takes 28 chars from offset 0, and even takes 111
            // chars from offset 1. From the start state i is 99, so the first call reads 28 chars
            // from offset 0.
            int i = stateCounter + 99;
            stateIndex = i % 128;
            int length;
            int offset;
            if ((i % 2 == 0 ? 98 : 68) != 98) {
                length = 28;
                offset = 0;
            } else {
                length = 111;
                offset = 1;
            }
            return decodeString(length, '\ufb58', offset).intern();
        }

        @Override
        public final StringBundle.DeltaBundle getSettings() {
            // The bundle comes from two separate reads of the table, 19 chars from offset 28 and 3
            // chars from offset 47, made before the counters are stepped.
            StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(decodeString(19, '\ua7fb', 28).intern(),
                    decodeString(3, '\u3616', 47).intern());
            int i = stateCounter + 5;
            stateIndex = i % 128;
            int i1 = i % 2;
            return credentials;
        }

        @Override
        public final WebBridge createAdapter(IAgent agent) {
            // The name read here is 8 chars from offset 50, and the adapter is created before the
            // parity check, which only affects the exit.
            AppLovinBridge appLovinBridge = new AppLovinBridge(decodeString(8, '\u55d6', 50).intern(), agent);
            int i = stateCounter + 47;
            stateIndex = i % 128;
            if ((i % 2 != 0 ? 40 : 2) != 40) {
                try {
                    int i1 = 94 / 0;
                    return appLovinBridge;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return appLovinBridge;
        }

        // Reads length chars of keyChars from offset, XORing each with its index times xorKey and the given key.
        private static String decodeString(int length, char key, int offset) {
            if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
            int i2 = stateCounter + 89;
            stateIndex = i2 % 128;
            int i3 = i2 % 2;
            // The loop writes exactly length chars, so offset plus length must stay within
            // keyChars; the longest read here, 111 chars from offset 1, needs at least 112
            // entries.
            char[] decoded = new char[length];
            int i4 = 0;
            for (int i5 = 0; (i5 < length ? 49 : 63) != 63; i5++) {
                int i6 = stateIndex + 91;
                stateCounter = i6 % 128;
                int i7 = i6 % 2;
                // The long product i5 * xorKey is XORed in and the char cast keeps only its low 16
                // bits. At i5 0 that term is zero, so the first char is just the table char XOR
                // key.
                decoded[i5] = (char) (int) (keyChars[offset + i5] ^ i5 * xorKey ^ key);
            }
            String result = new String(decoded);
            int i5 = stateIndex + 29;
            stateCounter = i5 % 128;
            if ((i5 % 2 == 0 ? 1 : i4) != 0) {
                return result;
            }
            try {
                ((AppLovinProvider3) null).superHashCode();
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }

        /**
         * Called only from the static block, and only when DexBridge reports the SDK enabled; it
         * is the only place that sets keyChars and xorKey.
         */
        static void safedkClinit() {
            keyChars = new char[]{};
            xorKey = 3494144071907205609L;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Reports the Upsight mediation AppLovinSdk class, not the com.applovin one used by the
     * provider above, and supplies neither settings nor an adapter.
     */
    public static final class UpsightAppLovinProvider implements NetworkInfo2 {

        /**
         * Set by its initializer, so unlike the provider above it does not depend on safedkClinit,
         * which is empty here.
         */
        private static long xorKey = 4595067996427500637L;
        private static int stateCounter = 0;
        private static int stateIndex = 1;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fq$c;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fq$c;-><clinit>()V");
                safedkClinit();
                instance.stopMeasure("Lcom/dralatec/traceback/i/fq$c;-><clinit>()V");
            }
        }

        @Override
        public final Class getSdkClass() {
            int i = stateIndex + 119;
            stateCounter = i % 128;
            int i1 = i % 2;
            Class<AppLovinSdk> sdkClass = AppLovinSdk.class;
            int i2 = stateIndex + 79;
            stateCounter = i2 % 128;
            int i3 = i2 % 2;
            return sdkClass;
        }

        @Override
        public final String getNetworkName() {
            int i = stateCounter + 1;
            stateIndex = i % 128;
            int i1 = i % 2;
            String name = unscrambleString("")
                    .intern();
            int i2 = stateCounter + 1;
            stateIndex = i2 % 128;
            int i3 = i2 % 2;
            return name;
        }

        @Override
        public final StringBundle.DeltaBundle getSettings() {
            int i = stateCounter + 77;
            stateIndex = i % 128;
            int i1 = i % 2;
            int i2 = stateIndex + 11;
            stateCounter = i2 % 128;
            int i3 = i2 % 2;
            // No settings are provided: after stepping the counters this always returns null.
            return null;
        }

        @Override
        public final WebBridge createAdapter(IAgent agent) {
            int i = stateCounter + 33;
            stateIndex = i % 128;
            int i1 = i % 2 == 0 ? 6 : 8;
            int i2 = 0;
            if (i1 == 6) {
                try {
                    int i3 = 73 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int i3 = stateCounter + 37;
            stateIndex = i3 % 128;
            if ((i3 % 2 != 0 ? 1 : i2) != 0) {
                // Every path that completes returns null, so no WebBridge is built for this
                // network.
                return null;
            }
            try {
                ((UpsightAppLovinProvider) null).superHashCode();
                return null;
            } catch (Throwable e) {
                throw e;
            }
        }

        // The first char is the seed; each later char is XORed with its index times the seed and the key.
        private static String unscrambleString(String string) {
            if ("".equals(string)) return ""; // the text was blanked: nothing to decode
            Object source = string;
            if ((string != null ? 43 : 18) != 18) {
                int i = stateIndex + 125;
                stateCounter = i % 128;
                int i1 = i % 2;
                source = string.toCharArray();
            }
            char[] charArray = (char[]) source;
            char seed = charArray[0];
            // The result is one char shorter than the input, since the seed char at index 0 is not
            // copied out.
            char[] decoded = new char[charArray.length - 1];
            int i = stateCounter + 53;
            stateIndex = i % 128;
            int i1 = i % 2;
            for (int i2 = 1; (i2 < charArray.length ? 1 : 0) == 1; i2++) {
                int i3 = stateCounter + 119;
                stateIndex = i3 % 128;
                int i4 = i3 % 2;
                // The char cast cuts the long XOR to its low 16 bits. Index 1 mixes in the seed
                // once, index 2 mixes it in twice, and so on.
                decoded[i2 - 1] = (char) (int) (charArray[i2] ^ i2 * seed ^ xorKey);
            }
            return new String(decoded);
        }

        static void safedkClinit() {}

        private int superHashCode() {
            return super.hashCode();
        }
    }
}
