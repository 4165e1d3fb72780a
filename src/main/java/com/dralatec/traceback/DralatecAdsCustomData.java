/*
 * Callback asked for each ad, with the ad's id, kind and own fields, for extra JSON.
 */
package com.dralatec.traceback;

import org.json.JSONObject;

/** Gives the host app's own data to merge into each impression the SDK reports. */
public interface DralatecAdsCustomData {
    JSONObject getImpressionCustomData(String adId, Advertising.AdType adType, JSONObject adFields);
}
