/*
 * Groups three NetworkInfo2 implementations, one per network SDK, each reporting a name, an SDK
 * class, a pair of settings strings and a factory for a WebBridge adapter bound to a caller's
 * IAgent. No string is held as a literal: each nested class rebuilds its strings on every call
 * through its own private decode routine. Each class also keeps two static int counters that every
 * method advances modulo 128, and their parity picks between branches, so results are shared by
 * all callers of that class. Only the third class's safedkStaticInit assigns anything (its table
 * and key), so its decode depends on that init having run.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.vungle.publisher.VunglePub;
import com.vungle.warren.VungleApiClient;

/**
 * Has no members of its own beyond the three nested classes, which callers reach as
 * AdapterRegistry.VunglePubAdapterInfo and so on.
 */
@SuppressWarnings("unused")
public final class AdapterRegistry {

    /**
     * Reports VunglePub as its SDK class and builds a VungleAdapter.VunglePubAdapter; its strings
     * come from a shift, rotate and reverse decode.
     */
    public static final class VunglePubAdapterInfo implements NetworkInfo2 {

        // Fields for string obfuscation

        private static int secondaryState;
        /**
         * Starts at 1 while secondaryState starts at 0; each method reads one counter, adds a
         * constant and stores the result modulo 128 into the other.
         */
        private static int primaryState = 1;
        /**
         * Subtracted from every char after the per-call shift in decode, so the net change per
         * char is shift minus 158.
         */
        private static int charOffset = 158;

        static {
            // Runs on every class load, before the enabled check, so the log line appears even
            // when the timed init is skipped.
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gn$a;-><clinit>()V");
            // The timing calls and safedkStaticInit run only when DexBridge reports the SDK
            // enabled; here safedkStaticInit is empty, so only timing depends on this check.
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gn$a;-><clinit>()V");
                safedkStaticInit();
                instance.stopMeasure("Lcom/dralatec/traceback/i/gn$a;-><clinit>()V");
            }
        }

        // Shifts each char, optionally rotates the result left and optionally reverses it.
        private static String decode(String input, boolean reverse, int rotation, int length, int shift) {
            char[] encoded = null;
            int step = secondaryState + 67;
            primaryState = step % 128;
            int parity = step % 2;
            int index = 0;
            if (parity == 0) {
                try {
                    ((VunglePubAdapterInfo) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
                if (input != null) {
                    encoded = input.toCharArray();
                }
            } else if (input != null) {
                encoded = input.toCharArray();
            }
            // Requires input to hold at least length chars, since each of the first length chars
            // is read.
            char[] shifted = new char[length];
            for (int i = 0; i < length; i++) {
                int loopStep = secondaryState + 35;
                primaryState = loopStep % 128;
                int loopParity = loopStep % 2;
                // Char arithmetic wraps to 16 bits: for 'a' (97) with shift 258 the result is 97 +
                // 258 - 158 = 197.
                shifted[i] = (char) (encoded[i] + shift);
                shifted[i] -= charOffset;
            }
            // A left rotation by rotation places; needs 0 <= rotation <= length or arraycopy
            // throws. With "abcde" and rotation 2, split is 3, copy[0..1] lands at 3..4 and
            // copy[2..4] at 0..2, giving "cdeab".
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(shifted, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, shifted, split, rotation);
                System.arraycopy(copy, rotation, shifted, 0, split);
            }
            char[] result;
            if (!reverse) {
                result = shifted;
            } else {
                result = new char[length];
                // Writes the rotated chars back to front, so "cdeab" becomes "baedc".
                for (; index < length; index++) {
                    int loopStep = primaryState + 25;
                    secondaryState = loopStep % 128;
                    int loopParity = loopStep % 2;
                    result[index] = shifted[length - index - 1];
                }
            }
            return new String(result);
        }

        @Override
        public final String getNetworkName() {
            int step = primaryState + 113;
            secondaryState = step % 128;
            boolean reverse;
            int rotation;
            int length;
            int shift;
            // On a fresh class primaryState is 1, so step is 114, even, and the first call decodes
            // with reverse true, rotation 13, length 30 and shift 258; the stored secondaryState
            // of 114 then steers the next method.
            if (step % 2 == 0) {
                reverse = true;
                rotation = 13;
                length = 30;
                shift = 258;
            } else {
                reverse = false;
                rotation = 86;
                length = 100;
                shift = 29213;
            }
            // intern returns the canonical String instance, so repeated calls hand back the same
            // object rather than a new copy each time.
            String vunglePubName = decode("", reverse, rotation, length, shift).intern();
            int nextStep = secondaryState + 85;
            primaryState = nextStep % 128;
            if (nextStep % 2 == 0) {
                try {
                    int trap = ((Object[]) null).length;
                    return vunglePubName;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return vunglePubName;
        }

        @Override
        public final Class getSdkClass() {
            int step = secondaryState + 43;
            primaryState = step % 128;
            int parity = step % 2;
            Class<VunglePub> cls = VunglePub.class;
            int nextStep = primaryState + 113;
            secondaryState = nextStep % 128;
            if (nextStep % 2 == 0) {
                return cls;
            }
            try {
                int trap = ((Object[]) null).length;
                return cls;
            } catch (Throwable e) {
                throw e;
            }
        }

        @Override
        public final StringBundle.DeltaBundle getSettings() {
            // The bundle holds two decoded strings of 20 and 3 chars, built in that argument
            // order.
            StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(decode("", false, 2, 20, 258).intern(), decode("", false, 3, 3, 205).intern());
            int step = primaryState + 87;
            secondaryState = step % 128;
            int parity = step % 2;
            return credentials;
        }

        @Override
        public final WebBridge createAdapter(IAgent agent) {
            // A new adapter is made per call; the agent is passed through as given.
            VungleAdapter.VunglePubAdapter adapter = new VungleAdapter.VunglePubAdapter(decode("", false, 6, 9, 260).intern(), agent);
            int step = secondaryState + 91;
            primaryState = step % 128;
            if (step % 2 != 0) {
                return adapter;
            }
            try {
                int trap = 83 / 0;
                return adapter;
            } catch (Throwable e) {
                throw e;
            }
        }

        static void safedkStaticInit() {}

        /**
         * Returns Object's identity-based hash for this instance.
         */
        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Reports com.vungle.warren.VungleApiClient as its SDK class and builds a
     * VungleAdapter.LocalAdAdapter; strings are decoded with a per-string key char and a
     * class-wide long.
     */
    public static final class VungleAdapterInfo implements NetworkInfo2 {

        // Fields for string obfuscation
        private static int secondaryState;
        private static int primaryState = 1;
        /**
         * XORed into every decoded char; the long result is cast to char, so only its low 16 bits
         * matter.
         */
        private static long xorKey = 1325951624001059528L;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gn$c;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gn$c;-><clinit>()V");
                safedkStaticInit();
                instance.stopMeasure("Lcom/dralatec/traceback/i/gn$c;-><clinit>()V");
            }
        }

        // The first char is the per-string key; the remaining chars are XOR-decoded with it.
        private static String decode(String input) {
            if ("".equals(input)) return ""; // the text was blanked: nothing to decode
            char[] encoded = null;
            int step = secondaryState + 29;
            primaryState = step % 128;
            if (step % 2 == 0) {
                try {
                    ((VungleAdapterInfo) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
                if (input != null) {
                    encoded = input.toCharArray();
                }
            } else if (input != null) {
                encoded = input.toCharArray();
            }
            // The key is the first input char, so the decoded text is one char shorter than the
            // input; a null input fails here.
            char key = encoded[0];
            char[] decoded = new char[encoded.length - 1];
            int nextStep = primaryState + 69;
            secondaryState = nextStep % 128;
            int parity = nextStep % 2;
            for (int i = 1; i < encoded.length; i++) {
                int loopStep = primaryState + 43;
                secondaryState = loopStep % 128;
                int loopParity = loopStep % 2;
                // Index i starts at 1, so the key multiplier never hits zero; with key 3, input
                // char 2 is XORed with 6 and then with xorKey before truncation to 16 bits.
                decoded[i - 1] = (char) (encoded[i] ^ i * key ^ xorKey);
            }
            return new String(decoded);
        }

        @Override
        public final String getNetworkName() {
            int step = primaryState + 93;
            secondaryState = step % 128;
            int parity = step % 2;
            String vungleName = decode("").intern();
            int nextStep = primaryState + 29;
            secondaryState = nextStep % 128;
            if (nextStep % 2 == 0) {
                return vungleName;
            }
            try {
                int trap = 97 / 0;
                return vungleName;
            } catch (Throwable e) {
                throw e;
            }
        }

        @Override
        public final Class getSdkClass() {
            int step = primaryState + 119;
            secondaryState = step % 128;
            Class<VungleApiClient> vungleClientCust;
            // Both branches pick the same class, so the parity only decides which other code runs.
            if (step % 2 == 0) {
                vungleClientCust = VungleApiClient.class;
            } else {
                vungleClientCust = VungleApiClient.class;
                try {
                    int trap = 50 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return vungleClientCust;
        }

        @Override
        public final StringBundle.DeltaBundle getSettings() {
            // Both bundle strings go through the same decode, distinguished only by their input
            // text.
            StringBundle.DeltaBundle credential = new StringBundle.DeltaBundle(decode("").intern(), decode("").intern());
            int step = secondaryState + 95;
            primaryState = step % 128;
            if (step % 2 != 0) {
                return credential;
            }
            try {
                ((VungleAdapterInfo) null).superHashCode();
                return credential;
            } catch (Throwable e) {
                throw e;
            }
        }

        @Override
        public final WebBridge createAdapter(IAgent agent) {
            // Builds a LocalAdAdapter, a different nested adapter type from the one the first
            // class creates, with the decoded string and the caller's agent.
            VungleAdapter.LocalAdAdapter adapter = new VungleAdapter.LocalAdAdapter(decode("").intern(), agent);
            int step = primaryState + 117;
            secondaryState = step % 128;
            int parity = step % 2;
            return adapter;
        }

        static void safedkStaticInit() {}

        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Reports com.vungle.warren.network.VungleApiClient and builds a
     * VungleAdapter.VungleApiAdapter; all its strings are slices of one static char table.
     */
    public static final class VungleWarrenAdapterInfo implements NetworkInfo2 {

        // Fields for string obfuscation
        private static long xorKey;
        private static int secondaryState;
        /**
         * Slices are laid end to end: name at 0 for 41 chars, settings at 41 for 20 and at 61 for
         * 3, adapter at 64 for 9, so 41 + 20 + 3 + 9 = 73 chars must be present for all reads to
         * fit.
         */
        private static char[] table;
        private static int primaryState = 1;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gn$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gn$e;-><clinit>()V");
                safedkStaticInit();
                instance.stopMeasure("Lcom/dralatec/traceback/i/gn$e;-><clinit>()V");
            }
        }

        // Decodes a slice of the shared char table starting at the given offset.
        private static String decode(int length, char key, int offset) {
            if (table.length == 0) return ""; // the table was blanked: nothing to decode
            int step = secondaryState + 53;
            primaryState = step % 128;
            int parity = step % 2;
            char[] decoded = new char[length];
            int i = 0;
            // primaryState is not changed inside the loop, so every pass takes the same branch; in
            // the odd branch i jumps by 25, filling only slots 0, 25, 50 and leaving the rest as
            // '\0'.
            while (i < length) {
                int loopStep = primaryState + 11;
                secondaryState = loopStep % 128;
                if (loopStep % 2 != 0) {
                    decoded[i] = (char) (table[offset + i] * (i * xorKey) / key);
                    i += 25;
                    continue;
                }
                // Same per-index XOR scheme as the previous class, but the key comes from the
                // caller and the index multiplies xorKey instead.
                decoded[i] = (char) (table[offset + i] ^ i * xorKey ^ key);
                i++;
            }
            return new String(decoded);
        }

        @Override
        public final String getNetworkName() {
            int step = secondaryState + 57;
            primaryState = step % 128;
            int parity = step % 2;
            String vungleName = decode(41, '\0', 0).intern();
            int nextStep = primaryState + 123;
            secondaryState = nextStep % 128;
            if (nextStep % 2 == 0) {
                return vungleName;
            }
            try {
                int trap = ((Object[]) null).length;
                return vungleName;
            } catch (Throwable e) {
                throw e;
            }
        }

        @Override
        public final Class getSdkClass() {
            int step = secondaryState + 35;
            primaryState = step % 128;
            Class<com.vungle.warren.network.VungleApiClient> vungleClientCust;
            if (step % 2 == 0) {
                vungleClientCust = com.vungle.warren.network.VungleApiClient.class;
                try {
                    ((VungleWarrenAdapterInfo) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                vungleClientCust = com.vungle.warren.network.VungleApiClient.class;
            }
            return vungleClientCust;
        }

        @Override
        public final StringBundle.DeltaBundle getSettings() {
            // The two slices start where the name ends (41) and continue at 61, matching the
            // layout in table.
            StringBundle.DeltaBundle crendetial = new StringBundle.DeltaBundle(decode(20, '\u750e', 41).intern(), decode(3, '\0', 61).intern());
            int step = primaryState + 73;
            secondaryState = step % 128;
            int parity = step % 2;
            return crendetial;
        }

        @Override
        public final WebBridge createAdapter(IAgent agent) {
            // Reads the last slice, 9 chars from offset 64.
            VungleAdapter.VungleApiAdapter adapter = new VungleAdapter.VungleApiAdapter(decode(9, '\0', 64).intern(), agent);
            int step = secondaryState + 113;
            primaryState = step % 128;
            if (step % 2 == 0) {
                try {
                    ((VungleWarrenAdapterInfo) null).superHashCode();
                    return adapter;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return adapter;
        }

        /**
         * Assigns the table and key that decode reads; it runs only inside the enabled branch of
         * the static initializer.
         */
        static void safedkStaticInit() {
            table = new char[]{};
            xorKey = 7589470386986291393L;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

}
