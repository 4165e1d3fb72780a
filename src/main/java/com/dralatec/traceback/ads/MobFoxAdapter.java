/*
 * Describes one ad network: the name comes from decodeString, MobFoxReport is reported as the SDK
 * class, and the settings and the WebBridge come back null. decodeString runs its input two chars
 * at a time through TeaCipher.decrypt with the four static char keys, then takes the result's
 * length from the first decoded char. Static counters index and seed are stepped in turn by fixed
 * odd amounts mod 128, and their parity chooses between paths in each method. The static
 * initializer logs and, when DexBridge reports the com.dralatec SDK enabled, times
 * initStaticFields, which sets nothing here.
 */
package com.dralatec.traceback.ads;

import com.mobfox.sdk.logging.MobFoxReport;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class MobFoxAdapter implements NetworkInfo2 {
    static void initStaticFields() {}

    private static int index = 1;
    private static int seed;

    /**
     * The four keys reach TeaCipher.decrypt in the order keyB, keyA, keyC, keyD; changing any
     * value or that order changes every decoded string.
     */
    static private char keyA = 43072;
    static private char keyB = 50765;
    static private char keyC = 40113;
    static private char keyD = 30014;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gf;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gf;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/gf;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {
        // 0 - 127
        int nextSeed2 = seed + 3;
        index = nextSeed2 % 128;
        String name;
        if (nextSeed2 % 2 == 0) {
            name = decodeString("").intern();
            try {
                int output0 = ((Object[]) (null)).length;
            } catch (Throwable localObject0) {
                throw localObject0;
            }
        } else {
            name = decodeString("").intern();
        }
        return name;
    }

    @Override
    public final Class getSdkClass() {
        // 0 - 127
        int nextSeed3 = seed + 87;
        index = nextSeed3 % 128;
        if (nextSeed3 % 2 == 0) {
            Class localObject0 = MobFoxReport.class;
            try {
                int output0 = (46) / (0);
            } catch (Throwable c) {
                throw c;
            }
            return localObject0;
        }
        return MobFoxReport.class;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        // 0 - 127
        int nextSeed4 = index + 119;
        seed = nextSeed4 % 128;
        int index1 = nextSeed4 % 2;

        // 0 - 127
        int nextSeed5 = index + 121;
        seed = nextSeed5 % 128;
        if (nextSeed5 % 2 != 0) {
            try {
                int length = ((Object[]) (null)).length;
                return null;
            } catch (Throwable localObject1) {
                throw localObject1;
            }
        }
        return null;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        // 0 - 127
        int nextSeed6 = seed + 15;
        index = nextSeed6 % 128;
        if (nextSeed6 % 2 == 0) {
            try {
                int length0 = ((Object[]) (null)).length;
            } catch (Throwable localObject2) {
                throw localObject2;
            }
        }
        return null;
    }

    /**
     * The input must have an even length, since each pass reads data[index5 + 1], and its first
     * decoded char must not exceed the count of chars after it, or the String constructor throws.
     */
    private static String decodeString(String targetString) {
        if ("".equals(targetString)) return ""; // the text was blanked: nothing to decode
        Object source = targetString;

        // 0 - 127
        int nextSeed7 = seed + 61;
        index = nextSeed7 % 128;
        boolean notNull;
        if (nextSeed7 % 2 != 0) {
            notNull = targetString != null;
        } else {
            try {
                int length1 = ((Object[]) (null)).length;
                notNull = targetString != null;
            } catch (Throwable localObject3) {
                throw localObject3;
            }
        }
        if (notNull) {
            source = targetString.toCharArray();
            // 0 - 127
            int nextSeed8 = seed + 113;
            index = nextSeed8 % 128;
            int index2 = nextSeed8 % 2;
        }

        char[] data = (char[]) source;
        char[] tmp = new char[data.length];
        char[] tmp2 = new char[2];

        // 0 - 127
        int nextSeed10 = seed + 101;
        index = nextSeed10 % 128;
        int index4 = nextSeed10 % 2;

        // decrypts the data two chars at a time
        for (int index5 = 0; !(index5 >= data.length);) {
            tmp2[0] = data[index5];
            tmp2[1] = data[index5 + 1];

            TeaCipher.decrypt(tmp2, keyB, keyA, keyC, keyD);

            // Each decrypted pair goes back to the positions it came from; for example, eight
            // input chars make four pairs, and if they decrypt to 5, h, e, l, l, o, x, y the
            // result is hello, with x and y left out by the length char.
            tmp[index5] = tmp2[0];
            tmp[index5 + 1] = tmp2[1];
            index5 += 2;
        }

        // the first decoded char holds the length of the result
        return new String(tmp, 1, tmp[0]);
    }

}
