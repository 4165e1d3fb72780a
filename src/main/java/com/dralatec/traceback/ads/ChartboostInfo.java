/*
 * Describes a fourth ad network through NetworkInfo2. decodeString starts from a first char and
 * adds deltas read backwards from the static byte table, or from the short table when the byte
 * table is null. Call-site index and first-char arguments are large constants that initStatics'
 * indexBase and charBase bring down to table positions and char codes. For example, 1813314710 +
 * indexBase is 0, and the settings and adapter indices reduce to 29, 50 and 53. lengthBias decides
 * whether a string's length is fixed or read from the table.
 */
package com.dralatec.traceback.ads;

import com.chartboost.sdk.Chartboost;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class ChartboostInfo implements NetworkInfo2 {
    // Counters that only drive the opaque branch predicates
    private static int predicateCounter = 1;
    private static int predicateState;
    /**
     * Added to firstChar to get the first output char.
     */
    private static int charBase;
    private static int indexBase;
    private static short[] encodedShorts;
    /**
     * Added to lengthCode: -3 + 2 = -1 selects a table-stored length, and 44 + 2 gives a fixed
     * length of 46.
     */
    private static int lengthBias;
    private static byte[] encodedBytes;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fo;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fo;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fo;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {
        int i = predicateState + 123;
        predicateCounter = i % 128;
        int mask;
        int lengthCode;
        // Counter parity picks the mask and length code; with -3 the length comes from the table,
        // with 44 it is fixed at 46.
        if (i % 2 != 0) {
            mask = 28;
            lengthCode = -3;
        } else {
            mask = 85;
            lengthCode = 44;
        }
        return decodeString(1813314710, 1864618041, (byte) mask, (short) 0, lengthCode).intern();
    }

    @Override
    public final Class getSdkClass() {
        int i = predicateCounter + 85;
        predicateState = i % 128;
        int i1 = i % 2;
        Class<Chartboost> cls = Chartboost.class;
        int i2 = predicateState + 81;
        predicateCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return cls;
        }
        try {
            int i3 = 5 / 0;
            return cls;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        StringBundle.DeltaBundle adCredentials = new StringBundle.DeltaBundle(decodeString(1813314739, 1864618041, (byte) -91, (short) 0, -3).intern(),
                decodeString(1813314760, 1864617991, (byte) 9, (short) 0, -3).intern());
        int i = predicateCounter + 41;
        predicateState = i % 128;
        int i1 = i % 2;
        return adCredentials;
    }

    @Override
    public final WebBridge createAdapter(IAgent iAgent) {
        ChartboostAdapter chartboostAdapter = new ChartboostAdapter(decodeString(1813314763, 1864618041, (byte) -19, (short) 0, -3).intern(), iAgent);
        int i = predicateCounter + 53;
        predicateState = i % 128;
        int i1 = i % 2;
        return chartboostAdapter;
    }

    // Decodes a string from running deltas stored in the static byte (or short) table
    private static String decodeString(int index, int firstChar, byte xorMask, short adjust, int lengthCode) {
        // Requires encodedBytes to have been assigned by initStatics.
        if (encodedBytes.length == 0) return ""; // the table was blanked: nothing to decode
        StringBuilder sb = new StringBuilder();
        int length = lengthCode + lengthBias;
        int count = 1;
        // A length code of -1 means the length is read from the table
        boolean fromTable = length == -1;
        if (fromTable) {
            int i7 = predicateCounter + 111;
            predicateState = i7 % 128;
            int i8 = i7 % 2;
            if (encodedBytes != null) {
                int i9 = predicateCounter + 15;
                predicateState = i9 % 128;
                int i10 = i9 % 2;
                // The stored byte plus lengthBias is cast back to byte, so sums above 127 wrap
                // negative and then yield an empty string.
                length = (byte) (encodedBytes[indexBase + index] + lengthBias);
            } else {
                length = (short) (encodedShorts[indexBase + index] + lengthBias);
            }
        }
        // A length of zero or less returns an empty string without appending even the first char.
        if (length > 0) {
            int i7 = predicateState + 57;
            predicateCounter = i7 % 128;
            int i8 = i7 % 2;
            // Points at the last delta. With a table length of 5 at reduced index x, position is x
            // + 4 and the loop reads x+4 down to x+1, skipping the length byte at x. With fixed
            // length 46 at index 0, it reads 44 down to 0.
            int position = index + length - 2 + indexBase + (fromTable ? 1 : 0);
            char c = (char) (firstChar + charBase);
            sb.append(c);
            while (count < length) {
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    // The whole XOR result is added to the running char, with wraparound modulo
                    // 65536; adjust is applied before the byte cast.
                    c += (byte) (bytes[position] + adjust) ^ xorMask;
                    position--;
                } else {
                    c += (short) (encodedShorts[position] + adjust) ^ xorMask;
                    position--;
                }
                sb.append(c);
                count++;
                int i10 = predicateState + 29;
                predicateCounter = i10 % 128;
                int i11 = i10 % 2;
            }
        }
        return sb.toString();
    }

    static void initStatics() {
        encodedBytes = new byte[]{};
        // These constants are chosen so the call-site arguments reduce to small values, e.g. index
        // 1813314760 becomes 50.
        charBase = -1864617942;
        lengthBias = 2;
        indexBase = -1813314710;
    }
}
