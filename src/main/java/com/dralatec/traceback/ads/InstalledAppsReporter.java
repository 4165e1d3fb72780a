/*
 * Receives the loaded list of installed applications and reports only its size, as a single JSON
 * entry, to the JSON callback given at construction. The entry key and the log texts come from
 * decodeString, which uses the key seed and the shared static counters.
 */
package com.dralatec.traceback.ads;

import android.content.pm.ApplicationInfo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class InstalledAppsReporter implements DeviceIdProvider.ApplicationsListener {
    private static int phase = 1;
    /**
     * Seed for both CharShuffler.permuteChars and the per-position XOR in decodeString.
     */
    private static long key = -4952029529641803960L;
    private static int cycle;
    private EventTracker owner;
    private EventTracker.JsonCallback listener;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w$10;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w$10;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/w$10;-><clinit>()V");
        }
    }

    InstalledAppsReporter(EventTracker tracker, EventTracker.JsonCallback callback) {
        this.owner = tracker;
        this.listener = callback;
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String encoded) {
        if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
        char[] source;
        if (encoded != null) {
            source = encoded.toCharArray();
        } else {
            source = (char[])null;
        }

        // Chars are first permuted by the key; the first four permuted chars then act as a rolling
        // key and are left out of the result.
        char[] chars = CharShuffler.permuteChars(key, source);
        int step = cycle + 91;
        phase = step % 128;
        int parity = step % 2;

        for(int index = 4; index < chars.length; ++index) {
            int loopStep = cycle + 37;
            phase = loopStep % 128;
            int loopParity = loopStep % 2;
            // Each char is XORed with one of the first four by index modulo 4 and with (index - 4)
            // times the key, cut to 16 bits; for index 5 that is chars[1] and the key times 1.
            chars[index] = (char)(chars[index] ^ chars[index % 4] ^ (index - 4) * key);
        }

        String result = new String(chars, 4, chars.length - 4);
        int endStep = cycle + 111;
        phase = endStep % 128;
        int endParity = endStep % 2;
        return result;
    }

    @Override
    public final void onApplicationsLoaded(List<ApplicationInfo> installedApps) {
        JSONObject apps = new JSONObject();

        try {
            apps.put(decodeString("").intern(), installedApps.size());
            int step = phase + 109;
            cycle = step % 128;
            int parity = step % 2;
        } catch (JSONException e) {
            LogUtils.LogError(decodeString("").intern(), decodeString("").intern(), e);
        }

        // The callback runs even when the put failed, and then receives an empty object.
        this.listener.onComplete(apps);
        int step = phase + 7;
        cycle = step % 128;
        int parity = step % 2;
    }

    static void initStatics() {}
}
