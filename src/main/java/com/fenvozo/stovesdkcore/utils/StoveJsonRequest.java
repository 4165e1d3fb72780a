package com.fenvozo.stovesdkcore.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * A Volley JSON request carrying the same headers as StoveUrlRequest. An empty accessToken means
 * the stored one.
 */
public class StoveJsonRequest extends JsonObjectRequest {
    private final Context mContext;
    private final String mAccessToken;

    public StoveJsonRequest(int method, String url, JSONObject jsonRequest,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                            String accessToken, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        mAccessToken = accessToken;
        mContext = context;
    }

    @Override
    public Map<String, String> getHeaders() {
        return stoveHeaders(mContext, mAccessToken);
    }

    /**
     * Authorization (when there is a token), Accept-Language, OS-Type, OS-Version, SDK-Version,
     * GDS-Info (when stored) and ServerID (when a world is set). Without a context the headers
     * read from storage are left out.
     */
    static Map<String, String> stoveHeaders(Context context, String accessToken) {
        Map<String, String> headers = new HashMap<>();
        String token = accessToken;
        if (TextUtils.isEmpty(token) && context != null) {
            token = Stove.getAccessToken(context);
        }
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", token);
        }
        Locale locale = Locale.getDefault();
        if (!TextUtils.isEmpty(locale.getLanguage())) {
            headers.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
        }
        headers.put("OS-Type", "A");
        headers.put("OS-Version", "" + Build.VERSION.SDK_INT);
        headers.put("SDK-Version", "1.9.7.7");
        if (context != null) {
            String gdsInfo = StoveShare.getGdsInfo(context);
            if (!TextUtils.isEmpty(gdsInfo)) {
                headers.put("GDS-Info", gdsInfo);
            }
        }
        if (!TextUtils.isEmpty(Stove.getWorld_id())) {
            headers.put("ServerID", Stove.getWorld_id());
        }
        return headers;
    }
}
