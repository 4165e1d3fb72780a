package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.tapjoy.Tapjoy;

public final class TapjoyAdapter implements NetworkInfo2 {
    private static char charMask = '\u8afa';
    private static int branchCounter = 1;
    private static int branchState = 0;

    private static long longMask = 0;
    private static int intMask = 0;

    static {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats.getInstance().startMeasure("", "");
            initStaticFields();
            StartTimeStats.getInstance().stopMeasure("");
        }
    }

    @Override
    public final String getNetworkName() {

        branchState = (branchCounter + 83) % 128;
        int parity = branchState % 2 == 0 ? 20 : '+';
        String intern = decodeWithKey("", "\u0000\u0000\u0000\u0000", 887545965, '\u522d', "").intern();
        branchState = (branchCounter + 49) % 128;
        int nextParity = branchState % 2;
        return intern;
    }

    @Override
    public final Class getSdkClass() {

        branchCounter = (branchState + 123) % 128;
        int parity = branchCounter % 2;
        Class cls = Tapjoy.class;
        branchCounter = (branchState + 17) % 128;

        return cls;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        StringBundle.DeltaBundle settings = new StringBundle.DeltaBundle(decodeWithKey("", "\u0000\u0000\u0000\u0000", 142301581, (char) 1931, "").intern(), decodeWithKey("", "\u0000\u0000\u0000\u0000", 769267483, (char) 774, "").intern());
        branchCounter = (branchState + 9) % 128;
        int parity = branchCounter % 2 != 0 ? '7' : 11;
        return settings;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        TapjoyProviderInstance instance = new TapjoyProviderInstance(decodeWithKey("", "\u0000\u0000\u0000\u0000", 0, '\ua46c', "").intern(), agent);
        branchCounter = (branchState + 103) % 128;
        if (branchCounter % 2 == 0) {
            throw new NullPointerException();
        }
        return instance;
    }

    private static String decodeWithKey(String data, String keySource, int keyShift, char seed, String stateSource) {
        char[] dataChars;
        char[] keyChars;
        char[] stateChars;
        branchState = (branchCounter + 85) % 128;
        if ((stateSource != null ? 'B' : 14) != 14) {
            branchState = (branchCounter + 45) % 128;
            int stateParity = branchState % 2;
            stateChars = stateSource.toCharArray();
        } else {
            stateChars = null;
        }
        if ((keySource != null ? 30 : 'Q') != 'Q') {
            branchState = (branchCounter + 65) % 128;
            keyChars = keySource.toCharArray();
            if (branchState % 2 != 0) {
                throw new NullPointerException();
            }
        } else {
            keyChars = null;
        }
        if (data != null) {
            branchCounter = (branchState + 93) % 128;
            int dataParity = branchCounter % 2;
            dataChars = data.toCharArray();
        } else {
            dataChars = null;
        }
        char[] state = (char[]) stateChars.clone();
        char[] key = (char[]) keyChars.clone();
        state[0] = (char) (state[0] ^ seed);
        key[2] = (char) (key[2] + keyShift);
        char[] result = new char[dataChars.length];
        branchState = (branchCounter + 83) % 128;
        int loopParity = branchState % 2 == 0 ? 'a' : '!';
        int index = 0;
        while (true) {
            if ((index >= dataChars.length ? (char) 0 : '6') != '6') {
                return new String(result);
            }
            StreamCipher.advance(state, key, index);
            result[index] = (char) (dataChars[index] ^ state[(index + 3) % 4] ^ longMask ^ ((long) intMask) ^ ((long) charMask));
            index++;
            branchCounter = (branchState + 5) % 128;
            int stepParity = branchCounter % 2 != 0 ? '\n' : '8';
        }
    }

    static void initStaticFields() {
    }
}
