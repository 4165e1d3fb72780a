/*
 * Plays the same NetworkInfo2 role for another ad network. Its decodeString copies a slice of the
 * static char table chosen by params, can rebuild it as running differences driven by a bit
 * string, rotates it, can reverse it and can subtract a shift from each char. Strings for the
 * name, settings and adapter all pass through that one routine and are interned. initStatics fills
 * the table only when the SDK check in the static initializer passes.
 */
package com.dralatec.traceback.ads;

import com.google.android.gms.ads.MobileAds;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class AdMobInfo implements NetworkInfo2 {
    // Counters that only drive the opaque branch predicates
    private static int predicateState;
    private static int predicateCounter = 1;
    private static char[] encodedChars;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fl;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fl;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fl;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {
        int i = predicateCounter + 55;
        predicateState = i % 128;
        int i1 = i % 2;
        String obj = decodeString(false, "", new int[0]).intern();
        int i2 = predicateCounter + 99;
        predicateState = i2 % 128;
        if (i2 % 2 != 0) {
            try {
                ((AdMobInfo) null).hashCode();
                return obj;
            } catch (Throwable th) {
                throw th;
            }
        }
        return obj;
    }

    @Override
    public final Class getSdkClass() {
        int i = predicateCounter + 47;
        predicateState = i % 128;
        int i1 = i % 2;
        Class<MobileAds> sdkClass = MobileAds.class;
        int i2 = predicateCounter + 65;
        predicateState = i2 % 128;
        if (i2 % 2 == 0) {
            return sdkClass;
        }
        try {
            int i3 = 3 / 0;
            return sdkClass;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        StringBundle.DeltaBundle obj = new StringBundle.DeltaBundle(decodeString(false, "", new int[0]).intern(), decodeString(true, "", new int[0]).intern());
        int i = predicateCounter + 93;
        predicateState = i % 128;
        if (i % 2 != 0) {
            try {
                ((AdMobInfo) null).hashCode();
                return obj;
            } catch (Throwable th) {
                throw th;
            }
        }
        return obj;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        AdMobBridge adMobBridge = new AdMobBridge(decodeString(true, "", new int[0]).intern(), agent);
        int i = predicateState + 17;
        predicateCounter = i % 128;
        int i1 = i % 2;
        return adMobBridge;
    }

    // Decodes a string from the static char table: params holds offset, length, shift and rotation
    private static String decodeString(boolean reverse, String bits, int[] params) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            Object o = bits;
            int i = predicateState + 59;
            predicateCounter = i % 128;
            if (i % 2 == 0) {
                int marker;
                try {
                    ((AdMobInfo) null).hashCode();
                    marker = bits != null ? 83 : 36;
                } catch (Throwable th) {
                    throw th;
                }
                if (marker == 83) {
                    // ISO-8859-1 gives one byte per char, so bitBytes[j] lines up with chars[j].
                    o = bits.getBytes("ISO-8859-1");
                }
            } else if (bits != null) {
                o = bits.getBytes("ISO-8859-1");
            }
            byte[] bitBytes = (byte[]) o;
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = encodedChars;
            char[] chars = new char[length];
            // offset + length must lie inside encodedChars or the copy throws.
            System.arraycopy(source, offset, chars, 0, length);
            char[] decoded;
            if (bitBytes != null) {
                decoded = new char[length];
                char previous = '\0';
                for (int j = 0; j < length; j++) {
                    // Only a char whose code is 1 counts as a set bit; the digit '1' encodes to 49
                    // and is treated as clear.
                    if (bitBytes[j] == 1) {
                        // Each output is twice the copied char plus the bit, minus the previous
                        // output. Example: chars {5,4}, bits {1,0} give 11, then 8 - 11 = -3,
                        // which wraps to 65533 as a char.
                        decoded[j] = (char) ((chars[j] << 1) + 1 - previous);
                    } else {
                        decoded[j] = (char) ((chars[j] << 1) - previous);
                    }
                    previous = decoded[j];
                }
            } else {
                // With no bit string the copied slice is used as it stands.
                decoded = chars;
            }
            if (rotation > 0) {
                int k = predicateCounter + 61;
                predicateState = k % 128;
                if (k % 2 != 0) {
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 1, length);
                    System.arraycopy(copy, 1, decoded, length % rotation, rotation);
                    System.arraycopy(copy, rotation, decoded, 1, length / rotation);
                } else {
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 0, length);
                    // Rotates left by rotation: with "abcde" and rotation 2, split is 3, "ab"
                    // lands at 3..4 and "cde" at 0..2, giving "cdeab". rotation must not exceed
                    // length.
                    int split = length - rotation;
                    System.arraycopy(copy, 0, decoded, split, rotation);
                    System.arraycopy(copy, rotation, decoded, 0, split);
                }
            }
            char[] result;
            if (reverse) {
                result = new char[length];
                int k = predicateCounter + 91;
                predicateState = k % 128;
                int parity = k % 2;
                for (int j = 0; j < length; j++) {
                    // Fills result back to front, so "abc" becomes "cba".
                    result[j] = decoded[length - j - 1];
                }
            } else {
                result = decoded;
            }
            if (shift > 0) {
                for (int j = 0; j < length; j++) {
                    // Subtracts params[2], the same value as shift; char arithmetic wraps below
                    // zero.
                    result[j] -= params[2];
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Rethrows any failure, including the checked encoding exception, without wrapping or
            // declaring it.
            throw sneakyThrow(thrown);
        }
    }

    static void initStatics() {
        encodedChars = new char[]{};
    }

    /**
     * The unchecked cast lets a checked exception escape; the RuntimeException return type only
     * lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
