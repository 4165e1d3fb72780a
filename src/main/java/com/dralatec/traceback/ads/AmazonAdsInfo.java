/*
 * Describes a third ad network through NetworkInfo2, with a table-lookup decoder. decodeString
 * walks its input from last to first, uses each value plus or minus base as an index into the
 * static char table and subtracts charOffset from the char found there. The input is the bytes of
 * byteText when decodeFromBytes is set, else the chars of text when decodeFromChars is set, else
 * the indices array. initStatics sets both flags true, so the byte path is taken, and every call
 * here passes base 127 and an empty byteText.
 */
package com.dralatec.traceback.ads;

import com.amazon.device.ads.AdRegistration;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class AmazonAdsInfo implements NetworkInfo2 {
    // Counters that only drive the opaque branch predicates
    private static int predicateCounter = 1;
    /**
     * Checked before decodeFromChars, so when both are true the byte path wins.
     */
    private static boolean decodeFromBytes;
    /**
     * Assigned at declaration rather than in initStatics, so it holds even when initStatics is
     * skipped.
     */
    private static int charOffset = 46;
    private static int predicateState;
    private static boolean decodeFromChars;
    private static char[] encodedChars;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fn;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fn;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fn;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {
        int i = predicateCounter + 59;
        predicateState = i % 128;
        int i1 = i % 2;
        String name = decodeString(null, 127, null, "").intern();
        int i2 = predicateState + 35;
        predicateCounter = i2 % 128;
        int i3 = i2 % 2;
        return name;
    }

    @Override
    public final Class getSdkClass() {
        int i = predicateCounter + 87;
        predicateState = i % 128;
        Class<AdRegistration> sdkClass;
        if (i % 2 != 0) {
            sdkClass = AdRegistration.class;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            sdkClass = AdRegistration.class;
        }
        int i2 = predicateCounter + 105;
        predicateState = i2 % 128;
        if (i2 % 2 == 0) {
            return sdkClass;
        }
        try {
            int i3 = 44 / 0;
            return sdkClass;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        StringBundle.DeltaBundle obj = new StringBundle.DeltaBundle(decodeString(null, 127, null, "").intern(), decodeString(null, 127, null, "").intern());
        int i = predicateState + 77;
        predicateCounter = i % 128;
        if (i % 2 == 0) {
            try {
                ((AmazonAdsInfo) null).hashCode();
                return obj;
            } catch (Throwable th) {
                throw th;
            }
        }
        return obj;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        AmazonAdsAdapter amazonAdsAdapter = new AmazonAdsAdapter(decodeString(null, 127, null, "").intern(), agent);
        int i = predicateState + 97;
        predicateCounter = i % 128;
        int i1 = i % 2;
        return amazonAdsAdapter;
    }

    // Decodes a string by looking up reversed indices in the static char table
    private static String decodeString(String text, int base, int[] indices, String byteText) {
        // Requires encodedChars to have been assigned by initStatics.
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            // Java bytes are signed: adding base 127 maps byte values -128..127 to indices
            // -1..254, so a zero byte reads table[127].
            byte[] bytes = byteText != null ? byteText.getBytes("ISO-8859-1") : null;
            char[] chars = text != null ? text.toCharArray() : null;
            char[] table = encodedChars;
            int offset = charOffset;
            boolean fromBytes = decodeFromBytes;
            int j = 0;
            if (fromBytes) {
                int length = bytes.length;
                char[] result = new char[length];
                for (; j < length; j++) {
                    int i3 = predicateCounter + 123;
                    predicateState = i3 % 128;
                    int i4 = i3 % 2;
                    // Example with bytes {1,2} and base 127: result[0] reads table[129] and
                    // result[1] reads table[128], each minus charOffset.
                    result[j] = (char) (table[bytes[length - 1 - j] + base] - offset);
                }
                return new String(result);
            }
            if (decodeFromChars) {
                int length = chars.length;
                char[] result = new char[length];
                while (j < length) {
                    int i3 = predicateState + 79;
                    predicateCounter = i3 % 128;
                    if (i3 % 2 == 0) {
                        result[j] = (char) (table[chars[(length << 1) / j] << base] >> offset);
                        j += 14;
                        continue;
                    }
                    // The chars path subtracts base where the byte path adds it.
                    result[j] = (char) (table[chars[length - 1 - j] - base] - offset);
                    j++;
                }
                return new String(result);
            }
            int length = indices.length;
            char[] result = new char[length];
            for (; j < length; j++) {
                int i3 = predicateState + 59;
                predicateCounter = i3 % 128;
                int i4 = i3 % 2;
                // The indices path also subtracts base, and it needs indices to be non-null when
                // neither flag is set.
                result[j] = (char) (table[indices[length - 1 - j] - base] - offset);
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initStatics() {
        encodedChars = new char[]{};
        decodeFromChars = true;
        decodeFromBytes = true;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
