package com.dralatec.traceback.ads;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class AdNetworkProviders {
    public static final class FyberInneractiveProvider implements NetworkInfo2 {
        private static char xorKeyChar;
        private static int xorKeySeed = -2011850791;
        private static long mask;
        // Control-flow counters updated on every call
        private static int flowCounter;
        private static int flowState = 1;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fz$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fz$d;-><clinit>()V");
                initStaticFields();
                instance.stopMeasure("Lcom/dralatec/traceback/i/fz$d;-><clinit>()V");
            }
        }

        @Override
        public final String getNetworkName() {
            int next = flowCounter + 39;
            flowState = next % 128;
            String name;
            if ((next % 2 == 0 ? 0 : 1) != 1) {
                name = decode("",
                        "", 67865695, '\u284d', "").intern();
                try {
                    ((FyberInneractiveProvider) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                name = decode("",
                        "", 67865695, '\u284d', "").intern();
            }
            int after = flowState + 113;
            flowCounter = after % 128;
            if ((after % 2 != 0 ? 74 : 64) != 74) {
                return name;
            }
            try {
                int trap = 65 / 0;
                return name;
            } catch (Throwable e) {
                throw e;
            }
        }

        @Override
        public final Class getSdkClass() {
            int next = flowCounter + 107;
            flowState = next % 128;
            int parity = next % 2;
            Class<InneractiveAdManager> sdkClass = InneractiveAdManager.class;
            int after = flowCounter + 19;
            flowState = after % 128;
            int afterParity = after % 2;
            return sdkClass;
        }

        @Override
        public final StringBundle.DeltaBundle getSettings() {
            StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(decode("",
                    "", 268587087, '\0', "").intern(),
                    decode("", "", 905602894, '\u90b1', "").intern());
            int next = flowState + 23;
            flowCounter = next % 128;
            if ((next % 2 != 0 ? 0 : 1) != 1) {
                try {
                    int trap = 37 / 0;
                    return credentials;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return credentials;
        }

        @Override
        public final WebBridge createAdapter(IAgent agent) {
            AdAdapters.InneractiveAdapter adapter = new AdAdapters.InneractiveAdapter(decode("",
                    "", 641958100, '\u9c43', "").intern(), agent);
            int next = flowCounter + 9;
            flowState = next % 128;
            int parity = next % 2;
            return adapter;
        }

        // Decodes an obfuscated string constant
        private static String decode(String data, String state, int stateOffset, char keyXor, String key) {
            Object keySource = key;
            Object stateSource = state;
            Object dataSource = data;
            int next = flowCounter + 125;
            flowState = next % 128;
            int parity = next % 2;
            if ((key != null ? 43 : 2) == 43) {
                int inner = flowCounter + 99;
                flowState = inner % 128;
                if ((inner % 2 == 0 ? 47 : 2) != 47) {
                    keySource = key.toCharArray();
                } else {
                    keySource = key.toCharArray();
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            char[] keyChars = (char[]) keySource;
            int index = 0;
            char[] stateChars = (char[]) ((state != null ? 1 : 0) == 1 ? state.toCharArray() : stateSource);
            if (data != null) {
                int inner = flowState + 83;
                flowCounter = inner % 128;
                int innerParity = inner % 2;
                dataSource = data.toCharArray();
            }
            char[] dataChars = (char[]) dataSource;
            char[] mixedKey = (char[]) keyChars.clone();
            char[] mixedState = (char[]) stateChars.clone();
            mixedKey[0] = (char) (keyXor ^ mixedKey[0]);
            mixedState[2] += (char) stateOffset;
            int length = dataChars.length;
            char[] result = new char[length];
            for (; (index < length ? 14 : 94) == 14; index++) {
                int step = flowState + 45;
                flowCounter = step % 128;
                int stepParity = step % 2;
                CharMixer.mix(mixedKey, mixedState, index);
                result[index] = (char) (int) (dataChars[index] ^ mixedKey[(index + 3) % 4] ^ mask ^ xorKeySeed ^ xorKeyChar);
            }
            return new String(result);
        }

        static void initStaticFields() {}

        private int superHashCode() {
            return super.hashCode();
        }
    }

    public static final class InneractiveProviderLegacy implements NetworkInfo2 {
        private static char[] alphabet;
        // Control-flow counters updated on every call
        private static int flowCounter;
        private static char gridWidth = '\u0005';
        private static int flowState = 1;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fz$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fz$e;-><clinit>()V");
                initStaticFields();
                instance.stopMeasure("Lcom/dralatec/traceback/i/fz$e;-><clinit>()V");
            }
        }

        @Override
        public final String getNetworkName() {
            int next = flowState + 83;
            flowCounter = next % 128;
            String name = ((next % 2 != 0 ? 40 : 30) != 40
                    ? decode((byte) 2, 48,
                    "")
                    : decode((byte) 5, 108,
                    ""))
                    .intern();
            int after = flowCounter + 35;
            flowState = after % 128;
            if ((after % 2 == 0 ? 0 : 1) != 0) {
                return name;
            }
            try {
                int trap = 10 / 0;
                return name;
            } catch (Throwable e) {
                throw e;
            }
        }

        @Override
        public final Class getSdkClass() {
            int next = flowCounter + 13;
            flowState = next % 128;
            Class<com.inneractive.api.ads.sdk.InneractiveAdManager> sdkClass;
            if ((next % 2 == 0 ? 12 : 40) != 12) {
                sdkClass = com.inneractive.api.ads.sdk.InneractiveAdManager.class;
            } else {
                sdkClass = com.inneractive.api.ads.sdk.InneractiveAdManager.class;
                try {
                    int trap = 87 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return sdkClass;
        }

        @Override
        public final StringBundle.DeltaBundle getSettings() {
            StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(decode((byte) 15, 25,
                    "")
                    .intern(), decode((byte) 74, 3, "").intern());
            int next = flowState + 121;
            flowCounter = next % 128;
            if ((next % 2 != 0 ? 0 : 1) != 1) {
                try {
                    ((InneractiveProviderLegacy) null).superHashCode();
                    return credentials;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return credentials;
        }

        @Override
        public final WebBridge createAdapter(IAgent agent) {
            AdAdapters.AppTrackerAdapter adapter = new AdAdapters.AppTrackerAdapter(decode((byte) 120, 13, "").intern(),
                    agent);
            int next = flowCounter + 3;
            flowState = next % 128;
            if ((next % 2 == 0 ? 0 : 1) != 0) {
                return adapter;
            }
            try {
                int length = ((Object[]) null).length;
                return adapter;
            } catch (Throwable e) {
                throw e;
            }
        }

        // Decodes an obfuscated string constant pair by pair using the character grid
        private static String decode(byte shift, int length, String data) {
            if (alphabet.length == 0) return ""; // the table was blanked: nothing to decode
            char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
            char[] table = alphabet;
            char width = gridWidth;
            char[] result = new char[length];
            if ((length % 2 != 0 ? 63 : 50) == 63) {
                int next = flowCounter + 35;
                flowState = next % 128;
                if ((next % 2 == 0 ? 59 : 47) != 47) {
                    length += 33;
                    result[length] = (char) (dataChars[length] + shift);
                } else {
                    length--;
                    result[length] = (char) (dataChars[length] - shift);
                }
            }
            if (length > 1) {
                for (int pos = 0; pos < length; pos += 2) {
                    int step = flowState + 39;
                    flowCounter = step % 128;
                    char first;
                    char second;
                    if (step % 2 != 0) {
                        first = dataChars[pos];
                        second = dataChars[pos / 1];
                        if (first == second) {
                            result[pos] = (char) (first - shift);
                            result[pos + 1] = (char) (second - shift);
                            continue;
                        }
                    } else {
                        first = dataChars[pos];
                        second = dataChars[pos + 1];
                        if (first == second) {
                            result[pos] = (char) (first - shift);
                            result[pos + 1] = (char) (second - shift);
                            continue;
                        }
                    }
                    int firstRow = IndexMath.divide(first, width);
                    int firstCol = IndexMath.remainder(first, width);
                    int secondRow = IndexMath.divide(second, width);
                    int secondCol = IndexMath.remainder(second, width);
                    if ((firstCol == secondCol ? 0 : 1) != 1) {
                        int firstPrev = IndexMath.previousIndex(firstRow, width);
                        int secondPrev = IndexMath.previousIndex(secondRow, width);
                        int firstIndex = IndexMath.linearIndex(firstPrev, firstCol, width);
                        int secondIndex = IndexMath.linearIndex(secondPrev, secondCol, width);
                        result[pos] = table[firstIndex];
                        result[pos + 1] = table[secondIndex];
                    } else if (firstRow == secondRow) {
                        int firstPrev = IndexMath.previousIndex(firstCol, width);
                        int secondPrev = IndexMath.previousIndex(secondCol, width);
                        int firstIndex = IndexMath.linearIndex(firstRow, firstPrev, width);
                        int secondIndex = IndexMath.linearIndex(secondRow, secondPrev, width);
                        result[pos] = table[firstIndex];
                        result[pos + 1] = table[secondIndex];
                        int after = flowCounter + 109;
                        flowState = after % 128;
                        int afterParity = after % 2;
                    } else {
                        int firstIndex = IndexMath.linearIndex(firstRow, secondCol, width);
                        int secondIndex = IndexMath.linearIndex(secondRow, firstCol, width);
                        result[pos] = table[firstIndex];
                        result[pos + 1] = table[secondIndex];
                    }
                }
            }
            return new String(result);
        }

        static void initStaticFields() {
            alphabet = new char[]{};
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
}
