/*
 * Builds a Volley POST request whose body is multipart/form-data made from parts added in order
 * with addFile and addString. getBody asks each part to write itself into one buffer and then
 * appends the closing boundary, while getBodyContentType advertises the same BOUNDARY the parts
 * use. getHeaders supplies either the map given to the constructor or a default one with
 * Authorization and game_no. The raw response is decoded as a string and passed to the listener
 * after the part types are logged.
 */
package com.fenvozo.stovesdk.feed.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipartRequest extends Request<String> {

    private static final String TAG = "MultipartRequest";
    /**
     * Fixed once at class load from the current time in milliseconds and shared by every request
     * and part in the process, so all bodies and content types agree on it.
     */
    public static final String BOUNDARY = "___________________" + System.currentTimeMillis();
    public static final String LINE_END = "\r\n";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String IMAGE_PART_NAME = "image";
    public static final String CARD_NO = "card_no";
    public static final String TEMP_CARD_NO = "temp_card_no";
    public static final String GAME_NO = "game_no";
    public static final String IMAGE = "image";

    private List<AbstractContentBody> mParams;
    private Context mContext = null;
    private Response.Listener<String> mListener;
    private Map<String, String> mHeader = null;

    public MultipartRequest(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        mParams = new ArrayList<>();
        mContext = context;
        mListener = listener;
    }

    /**
     * When a header map is passed here, getHeaders returns it as given, with no Authorization or
     * game_no added.
     */
    public MultipartRequest(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> header) {
        super(Request.Method.POST, url, errorListener);
        mParams = new ArrayList<>();
        mContext = context;
        mListener = listener;
        mHeader = header;
    }

    /**
     * Logs every part's type before handing the response to the listener. Part values are not
     * logged.
     */
    @Override
    protected void deliverResponse(String response) {
        StringBuffer msg = new StringBuffer();
        for (AbstractContentBody str : mParams) {
            if (msg.length() > 0)
                msg.append(", ");
            msg.append(str.getClass().getSimpleName());
        }

        msg.insert(0, "Request : ");

        StoveLogger.i(TAG, msg.toString());

        if (mListener != null)
            mListener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY + "; charset=UTF-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        for (AbstractContentBody param : mParams) {
            param.writeTo(bos);
        }

        try {
            // The closing delimiter is the boundary with "--" on both sides; without it the server
            // cannot tell that the last part has ended.
            bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes());
            bos.flush();
        } catch (Exception ignore) {
        }

        return bos.toByteArray();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builds the default headers on the first call only and keeps them in mHeader, so later
        // calls reuse the token and game number read at that time.
        if (mHeader == null) {
            mHeader = new HashMap<>();
            mHeader.put("Authorization", QosFeedUtils.getStoveAccessToken(mContext));
            mHeader.put(GAME_NO, QosFeedUtils.getGameNo());
        }
        return mHeader;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String str = null;
        Response<String> resp = null;
        try {
            // The charset comes from the response headers; if decoding throws, the error is
            // delivered as a ParseError instead of a success.
            str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            resp = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception ignore) {
            resp = Response.error(new ParseError(ignore));
        }

        return resp;
    }

    public void addFile(String name, File file, String contentType) {
        mParams.add(new FileBody(name, file, contentType));
    }

    public void addString(String name, String value) {
        mParams.add(new StringBody(name, value));
    }
}
