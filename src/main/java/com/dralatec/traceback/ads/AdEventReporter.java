/*
 * Builds impression, click, reward and close events for an advertiser and ad type, and passes each
 * one to a matching AdEventHandler callback. buildEvent fills a payload with an id, source, tag,
 * type and one boolean flag. It then copies the caller's adInfo, drops the excluded key from the
 * copy, merges the payload into it and returns the copy.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routines for tracking ad-related events.
 */
public final class AdEventReporter {

    static {
        // As in AdErrorReporter, this calls initStatics only when DexBridge reports the SDK
        // enabled; here initStatics has no body.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ho;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ho;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ho;-><clinit>()V");
        }
    }

    private final AdEventHandler sink;

    public AdEventReporter(AdEventHandler sink) {
        this.sink = sink;
    }

    public final void trackImpression(String advertiser, Advertising.AdType type, JSONObject adInfo) {
        // Impressions go to onAdLoaded. Clicks, rewards and closes go to onAdRefreshed,
        // onAdRewarded and onAdDismissed.
        sink.onAdLoaded(buildEvent(advertiser, type, adInfo));
    }

    public final void trackClick(String advertiser, Advertising.AdType type, JSONObject adInfo) {
        sink.onAdRefreshed(buildEvent(advertiser, type, adInfo));
    }

    public final void trackReward(String advertiser, Advertising.AdType type, JSONObject adInfo) {
        sink.onAdRewarded(buildEvent(advertiser, type, adInfo));
    }

    public final void trackClose(String advertiser, Advertising.AdType type, JSONObject adInfo) {
        sink.onAdDismissed(buildEvent(advertiser, type, adInfo));
    }

    private static JSONObject buildEvent(String advertiser, Advertising.AdType type, JSONObject adInfo) {
        JSONObject payload = new JSONObject();
        try {
            // An id supplied in adInfo is used as is. Otherwise the id is the hex hash of the
            // advertiser joined with the type's string form, so the same pair always yields the
            // same id. optString returns an empty string for a missing key, which counts as
            // absent.
            String providedId = adInfo.optString(JsonKeys.KEY_ID);
            String adUnitId = TextUtils.isEmpty(providedId) ? Integer.toHexString((advertiser + type).hashCode()) : providedId;
            payload.put(JsonKeys.KEY_ID, adUnitId);
            payload.put(JsonKeys.KEY_SOURCE, advertiser);
            payload.put(JsonKeys.KEY_TAG, grab("").intern());
            payload.put(JsonKeys.KEY_AD_TYPE, type.getValue());
            payload.put(grab("").intern(), true);
        } catch (JSONException ignored) {
        }
        JSONObject copy = JsonUtils.copyJson(adInfo);
        // The excluded key is taken out of the copy before the payload is merged into it.
        copy.remove(JsonKeys.KEY_EXCLUDED);
        JsonUtils.mergeJson(copy, payload);
        return copy;
    }

    // Decodes an obfuscated string constant; the first char is the seed.
    private static String grab(String input) {
        if ("".equals(input)) return ""; // the text was blanked: nothing to decode
        char[] raw = input != null ? input.toCharArray() : null;
        char seed = raw[0];
        char[] decoded = new char[raw.length - 1];

        for (int idx = 1; idx < raw.length; idx++) {
            decoded[idx - 1] = (char) (((raw[idx]) ^ (idx * seed)) ^ -2631111114129235734L);
        }
        return new String(decoded);
    }

    static void initStatics() {
    }
}
