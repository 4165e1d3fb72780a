package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPayloadBuilder {
    private static char[] hashBytes = null;
    private static int hashIv = 1;
    private static long hashKey;
    private static int hashPos;

    public static JSONObject buildEventJson(String eventValue, JsonEnricher jsonEnricher, AdsManager adsManager, DeviceIdProvider deviceIdProvider, Context context, boolean enabled, ConfigEntry configEntry) {
        JSONObject json = new JSONObject();
        long deviceIdA = deviceIdProvider.getFirstInstallTime(context.getPackageName());
        long deviceIdB = deviceIdProvider.getLastUpdateTime(context.getPackageName());
        try {
            if (deviceIdA > 0) {
                json.put(decodeString(3, '\ub573', 0).intern(), deviceIdA);
            }
            if (deviceIdB > 0) {
                int counter = hashPos + 63;
                hashIv = counter % 128;
                int parity = counter % 2;
                json.put(decodeString(3, '\u0000', 3).intern(), deviceIdB);
            }
            if (enabled) {
                int counter = hashPos + 109;
                hashIv = counter % 128;
                int parity = counter % 2;
                json.put(parity == 0 ? decodeString(3, '\u1e41', 6).intern() : decodeString(2, '\u1e41', 6).intern(), true);
            }
            if (configEntry.isOptional()) {
                int counter = hashIv + 73;
                hashPos = counter % 128;
                if (counter % 2 != 0) {
                    json.put(decodeString(2, '\u0000', 45).intern(), false);
                } else {
                    json.put(decodeString(5, '\u0000', 8).intern(), true);
                }
            }
            if (!configEntry.isCacheable()) {
                int counter = hashPos + 11;
                hashIv = counter % 128;
                json.put(counter % 2 == 0 ? decodeString(2, '\u0000', 95).intern() : decodeString(5, '\u0000', 13).intern(), false);
            }
            if (!configEntry.isVisible()) {
                json.put(decodeString(6, '\ubbff', 18).intern(), false);
            }
            if (!configEntry.isDirty()) {
                json.put(decodeString(5, '\u0000', 24).intern(), false);
                int counter = hashIv + 63;
                hashPos = counter % 128;
                int parity = counter % 2;
            }
            json.put(decodeString(4, '\u0000', 29).intern(), eventValue);
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(30, '\u0000', 33).intern(), decodeString(51, '\uaf7e', 63).intern(), e);
        }
        if (!(true ^ configEntry.isDirty())) {
            jsonEnricher.enrich(context, json);
        }
        JsonUtils.mergeJson(json, adsManager.buildJsonCache());
        JsonUtils.mergeJson(json, adsManager.buildStringCacheJson());
        int counter = hashIv + 83;
        hashPos = counter % 128;
        if (counter % 2 != 0) {
            int trap = 55 / 0;
            return json;
        }
        return json;
    }

    // Decodes an obfuscated string constant from the shared character table.
    private static String decodeString(int length, char key, int offset) {
        if (hashBytes.length == 0) return ""; // the table was blanked: nothing to decode
        int counter = hashPos + 51;
        hashIv = counter % 128;
        int parity = counter % 2;
        char[] chars = new char[length];
        int nextCounter = hashPos + 83;
        hashIv = nextCounter % 128;
        int nextParity = nextCounter % 2;
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (((long) (hashBytes[offset + index] ^ key)) ^ (((long) index) * hashKey));
        }
        return new String(chars);
    }

    static void clinit() {
        hashBytes =  new char[] {};
        hashKey = 9011720415630292386L;
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ji;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            String sdkPackage = "com.dralatec";
            String measureKey = "Lcom/dralatec/traceback/i/ji;-><clinit>()V";
            instance.startMeasure(sdkPackage, measureKey);
            clinit();
            instance.stopMeasure(measureKey);
        }
    }
}
