/*
 * Hands attribution data to a ReferrerReporter on the main thread, together with the AppsFlyer UID
 * that AttributionManager.fetchAppsFlyerUid reads for the stored context. It then sets the
 * manager's registered flag, which makes any later RetryTask run return without polling. The
 * report's first argument is a label built by decrypt, which permutes its input with CharShuffler
 * under the class key and then XORs it character by character.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

final class ReferrerTask extends SafeRunnable {
    private static int cursor;
    private static int mark = 1;
    private static long key = -3632965415331716286L;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bb$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bb$4;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bb$4;-><clinit>()V");
        }
    }

    private AttributionManager manager;
    private ReferrerReporter callback;
    /**
     * Passed to report unchanged; it is either the map from AppsFlyer's conversion callback or the
     * result of AttributionManager.loadReferrerData.
     */
    private Map referrerData;
    private Context context;

    ReferrerTask(AttributionManager instance, ReferrerReporter callback, Map data, Context context) {
        this.manager = instance;
        this.callback = callback;
        this.referrerData = data;
        this.context = context;
    }

    @Override
    public final void safeRun() throws Exception {
        int i2 = mark + 1;
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            this.callback.report(decrypt("").intern(), this.referrerData, AttributionManager.fetchAppsFlyerUid(this.context));
            this.manager.registered = true;
            int i1 = 35 / 0;
        } else {
            this.callback.report(decrypt("").intern(), this.referrerData, AttributionManager.fetchAppsFlyerUid(this.context));
            // Reached only after report returns, so if report throws, registered stays false and a
            // pending RetryTask can still try again.
            this.manager.registered = true;
        }
        int i38 = mark + 89;
        cursor = i38 % 128;
    }

    // Decodes an obfuscated string constant
    private static String decrypt(String str) {
        if ("".equals(str)) return ""; // the text was blanked: nothing to decode
        char[] charArray = null;
        int i = cursor + 75;
        mark = i % 128;
        boolean present;
        if (i % 2 != 0) {
            present = str != null;
        } else {
            ((ReferrerTask) null).superHashCode();
            present = str != null;
        }
        if (present) {
            int i1 = mark + 123;
            cursor = i1 % 128;
            if (i1 % 2 != 0) {
                charArray = str.toCharArray();
                int length = ((Object[]) null).length;
            } else {
                charArray = str.toCharArray();
            }
        }

        char[] permuteChars = CharShuffler.permuteChars(key, charArray);
        // The first four permuted characters serve only as the XOR pad and are cut from the
        // result, so a 10-character input yields 6 characters.
        int i3 = 4;
        while (i3 < permuteChars.length) {
            int i2 = cursor + 63;
            mark = i2 % 128;
            // Index i3 is XORed with pad character i3 % 4 and with key times (i3 - 4), so index 4
            // gets key * 0 = 0 and only the pad applies; the char cast keeps the low 16 bits.
            permuteChars[i3] = (char) ((permuteChars[i3 % 4] ^ permuteChars[i3]) ^ (key * (i3 - 4)));
            i3++;
        }

        return new String(permuteChars, 4, permuteChars.length - 4);
    }

    static void safedkStaticInit() {
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
