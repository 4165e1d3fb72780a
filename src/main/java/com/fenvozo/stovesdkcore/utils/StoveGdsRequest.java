package com.fenvozo.stovesdkcore.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * The Volley JSON request for the GDS (country/policy) lookup, with the StoveUrlRequest headers
 * that need no stored state beyond the world id.
 */
public class StoveGdsRequest extends JsonObjectRequest {

    public StoveGdsRequest(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return StoveJsonRequest.stoveHeaders(null, null);
    }
}
