/*
 * Describes one ad network through NetworkInfo2: a network name, the SDK entry class, a settings
 * pair and an adapter bound to an IAgent. Each string comes from decodeString, which XORs a slice
 * of the static char table with a position-scaled key and an extra per-call key. The table and key
 * are set only in initStatics, which the static initializer runs only when DexBridge reports the
 * SDK enabled, so decoding depends on that call having happened. The counters are shared static
 * state that each method bumps and tests for parity.
 */
package com.dralatec.traceback.ads;

import com.adcolony.sdk.AdColony;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class AdColonyInfo implements NetworkInfo2 {
    /**
     * Multiplied by each character's position inside decodeString; assigned only in initStatics.
     */
    private static long xorKey;
    // Counters that only drive the opaque branch predicates
    private static int predicateState;
    private static int predicateCounter = 1;
    private static char[] encodedChars;

    static {
        // The measure is started before initStatics and stopped after it, so the timed span covers
        // only the table setup.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fm;-><clinit>()V");
        // When this check is false, initStatics never runs and encodedChars and xorKey keep their
        // defaults.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fm;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fm;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {
        int i = predicateCounter + 53;
        predicateState = i % 128;
        int i1 = i % 2;
        // Slices are laid end to end in the table: 25 chars from 0, then 19 from 25, 3 from 44 and
        // 8 from 47.
        String name = decodeString(25, '\0', 0).intern();
        int i2 = predicateCounter + 91;
        predicateState = i2 % 128;
        int i3 = i2 % 2;
        return name;
    }

    @Override
    public final Class getSdkClass() {
        int i = predicateState + 39;
        predicateCounter = i % 128;
        int i1 = i % 2;
        Class<AdColony> sdkClass = AdColony.class;
        int i2 = predicateState + 1;
        predicateCounter = i2 % 128;
        if (i2 % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return sdkClass;
            } catch (Throwable th) {
                throw th;
            }
        }
        return sdkClass;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        // intern makes equal decoded strings share one instance across calls.
        StringBundle.DeltaBundle obj = new StringBundle.DeltaBundle(decodeString(19, '\0', 25).intern(), decodeString(3, '\ue962', 44).intern());
        int i = predicateState + 125;
        predicateCounter = i % 128;
        int i1 = i % 2;
        return obj;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        AdColonyAdapter adColonyAdapter = new AdColonyAdapter(decodeString(8, '\0', 47).intern(), agent);
        int i = predicateCounter + 91;
        predicateState = i % 128;
        int i1 = i % 2;
        return adColonyAdapter;
    }

    // Decodes a string by XOR-ing a slice of the static char table
    private static String decodeString(int length, char key, int offset) {
        // Reading the length needs encodedChars to have been assigned by initStatics first.
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        int i2 = predicateCounter + 3;
        predicateState = i2 % 128;
        int i3 = i2 % 2;
        char[] chars = new char[length];
        for (int j = 0; j < length; j++) {
            // The expression is a long; the casts keep only its low 16 bits. For j = 0 the product
            // is zero, so the first char is just encodedChars[offset] ^ key.
            chars[j] = (char) (int) (encodedChars[offset + j] ^ j * xorKey ^ key);
        }
        String str = new String(chars);
        int i4 = predicateState + 17;
        predicateCounter = i4 % 128;
        if (i4 % 2 != 0) {
            return str;
        }
        try {
            int i5 = 44 / 0;
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    static void initStatics() {
        encodedChars = new char[]{};
        xorKey = 5555362307222230956L;
    }
}
