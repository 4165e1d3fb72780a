package com.fenvozo.stovesdkcore.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A Volley string request carrying the same headers as StoveUrlRequest. An empty accessToken
 * means the stored one.
 */
public class StoveStringRequest extends StringRequest {
    private final Context mContext;
    private final String mAccessToken;

    public StoveStringRequest(int method, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener, String accessToken, Context context) {
        super(method, url, listener, errorListener);
        mAccessToken = accessToken;
        mContext = context;
    }

    @Override
    public Map<String, String> getHeaders() {
        return StoveJsonRequest.stoveHeaders(mContext, mAccessToken);
    }
}
