/*
 * Sends a stats request for one character, using the integer "type" in the params JSON to choose
 * between POSTing a stats body and GETting stats filtered by name. onTask runs requestStats and
 * turns any exception into loadFail(39001) with a null result. The access token given to the
 * constructor is sent as the authorization header, next to the JSON content-type and accept
 * headers.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.StatsReadEntity;
import com.fenvozo.stovesdkcore.models.StatsRecordEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestStatsLoader extends LoadTask<Object> {

    private static final String TAG = RequestStatsLoader.class.getSimpleName();

    private Context context;
    private String onlineAccessToken;
    private JSONObject params;

    public RequestStatsLoader(Context context, JSONObject params, String onlineAccessToken, OnLoadListener<Object> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.onlineAccessToken = onlineAccessToken;
        this.params = params;
    }

    @Override
    public Object onTask() {
        try {
            return requestStats();
        } catch (Exception ex) {
            // Any exception thrown by requestStats, such as a failure while formatting the URL or
            // in the request itself, is reported under code 39001 with the text "Network Error.",
            // and the method then returns null.
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private Object requestStats() {
        StoveLogger.d(TAG, "requestStats()");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        headers.put("authorization", onlineAccessToken);
        headers.put("accept", "application/json");


        // The headers are built before this check, but null params yields null without a request
        // and without a loadFail call.
        if(params == null)
            return null;

        // optInt gives 0 when "type" is missing or not numeric, so such params take the case 0
        // POST path.
        int type = params.optInt("type");
        String character_id = params.optString("character_id");
        // The character id is formatted into the stats URL; a missing key is formatted in as the
        // optString default, so the request is still sent.
        String url = String.format(StoveURL.STOVE_SERVER_URL_STATS, character_id);
        String stats = "";
        String statName = "";

        if(!TextUtils.isEmpty(params.optString("stats").toString())) {
            stats = params.optString("stats").toString();
        }

        if(!TextUtils.isEmpty(params.optString("statName").toString())) {
            statName = params.optString("statName").toString();
            // Spaces are stripped before the name becomes a query value, so "Total Kills" is sent
            // as "TotalKills".
            statName = statName.replace(" ", "");
        }

        // 0 and 1 post stats, 2 reads them
        switch (type) {
            case 0:
                return new StoveUrlRequest().requestPost(context, url, headers, stats, StatsRecordEntity.class);
            case 1:
                return new StoveUrlRequest().requestPost(context, url, headers, stats, StatsRecordEntity.class);
            case 2:
                if(!TextUtils.isEmpty(statName)) {
                    Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                    // The filter goes out as one parameter q whose value is the whole
                    // "statName=<name>" text, which Uri.Builder encodes.
                    uriBuilder.appendQueryParameter("q", "statName=" + statName);

                    url = uriBuilder.build().toString();
                }
                return new StoveUrlRequest().requestGet(context, url, headers, StatsReadEntity.class);
            // Any other type returns null without calling loadFail.
            default:
                return null;
        }
    }
}
