/*
 * Lazily reads one string from the app's SharedPreferences and keeps it in static state, but only
 * when a class-loading probe leaves an environment tag equal to an expected name. Every name is
 * built at run time by decodeName, which passes character pairs and four key characters to
 * TeaCipher.decrypt. The static initializer runs initState only while the SDK check passes, and
 * initState sets the keys and clears the cache and tag.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class PrefsValueStore {
    /**
     * Every write to either counter is taken modulo 128, so both stay in 0..127.
     */
    private static int secondaryState = 0;
    private static int primaryState = 1;
    /**
     * Null until a lookup succeeds; a tag mismatch or a missing preference leaves it null, so the
     * next call tries again.
     */
    private static String cachedValue;
    private static String environmentTag;
    private static char fourthKey;
    private static char secondKey;
    private static char firstKey;
    private static char thirdKey;

    // SafeDK instrumentation: state is only initialized while the SDK is enabled
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jr;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jr;-><clinit>()V");
            initState();
            instance.stopMeasure("Lcom/dralatec/traceback/i/jr;-><clinit>()V");
        }
    }

    public static String getStoredValue(Context context) {
        secondaryState = (primaryState + 3) % 128;
        if (cachedValue == null) {
            int next = primaryState + 35;
            secondaryState = next % 128;
            resolve: {
                // The branch follows the parity of primaryState + 35; with primaryState 1 this
                // gives 36, which is even, so the else branch runs.
                if (next % 2 != 0) {
                    String tag = environmentTag;
                    int zero = 67 / 0;
                    if (tag != null) {
                        break resolve;
                    }
                } else if (environmentTag != null) {
                    break resolve;
                }
                // The tag is assigned whether Class.forName succeeds or throws, so its value
                // records whether the probed class could be loaded.
                try {
                    Class.forName(decodeName("").intern());
                    environmentTag = decodeName("").intern();
                } catch (Throwable e2) {
                    environmentTag = decodeName("").intern();
                }
            }
            // Only a matching tag reaches the read; mode 0 is private mode, and the default null
            // is returned when the key is absent.
            if (environmentTag.equals(decodeName("").intern())) {
                cachedValue = context.getSharedPreferences(decodeName("").intern(), 0).getString(decodeName("").intern(), (String) null);
            }
        }
        return cachedValue;
    }

    /**
     * Works two characters at a time, so the input length must be even; decoded character 0 gives
     * the result length, and the text starts at index 1.
     */
    private static String decodeName(String a2) {
        if ("".equals(a2)) return ""; // the text was blanked: nothing to decode
        secondaryState = (primaryState + 31) % 128;
        char[] cArr = (char[]) (!(a2 != null) ? a2 : a2.toCharArray());
        char[] cArr2 = new char[cArr.length];
        char[] cArr3 = new char[2];
        for (int i = 0; i < cArr.length; i += 2) {
            primaryState = (secondaryState + 123) % 128;
            cArr3[0] = cArr[i];
            cArr3[1] = cArr[i + 1];
            TeaCipher.decrypt(cArr3, firstKey, secondKey, thirdKey, fourthKey);
            cArr2[i] = cArr3[0];
            cArr2[i + 1] = cArr3[1];
        }
        return new String(cArr2, 1, cArr2[0]);
    }

    static void initKeys() {
        fourthKey = '\u6952';
        secondKey = '\u847d';
        thirdKey = '\u16b4';
        firstKey = '\ub098';
    }

    /**
     * Clearing the cache and tag makes the next getStoredValue redo the probe and the read.
     */
    static void initState() {
        initKeys();
        cachedValue = null;
        environmentTag = null;
        int next = secondaryState + 89;
        primaryState = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }
}
