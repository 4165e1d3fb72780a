/*
 * Volley request that sends a caller-given header map and JSON body and expects a JSON object
 * back. Volley calls getHeaders, getBodyContentType and getBody when sending. It parses the reply
 * bytes in parseNetworkResponse on its worker thread, then passes the result to deliverResponse,
 * which calls the listener.
 */
package com.fenvozo.stovesdk.feed.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that sends a JSON body with the given headers and answers with the JSON object
 * the server returns.
 */
public class JsonRequest extends Request<JSONObject> {

    private final HashMap<String, String> mHeaders;
    private final JSONObject mBody;
    private final Response.Listener<JSONObject> mListener;

    public JsonRequest(int method, String url, HashMap<String, String> headers, JSONObject body,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // A null header map becomes an empty one, so getHeaders never returns null. A given map is
        // kept, not copied, so later changes to it reach the request.
        mHeaders = headers != null ? headers : new HashMap<String, String>();
        mBody = body;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // No body means nothing is sent. The text is encoded as UTF-8 to match the declared
        // content type.
        return mBody == null ? null : mBody.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8. A body that
            // is not a JSON object becomes a ParseError, which Volley passes to the error
            // listener.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // A null listener makes success silent; failures still go to the error listener given to
        // the constructor.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
