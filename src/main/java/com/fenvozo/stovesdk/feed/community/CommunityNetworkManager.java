/*
 * Sends community server calls through Volley: two POST requests that issue or refresh an online
 * access token with a JSON body, and two multipart uploads for feed media and a character image.
 * Each call first picks its URL from the OnlineSetting config, falling back to a built-in path
 * when the key is missing or empty. It then builds headers with getCommonHeader, wraps the
 * caller's listener in Volley success and error listeners, and queues the request through
 * RequestManager. Results arrive asynchronously: token calls hand the caller a JSONObject and
 * uploads hand it the raw String body.
 */
package com.fenvozo.stovesdk.feed.community;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.network.App;
import com.fenvozo.stovesdk.feed.network.JsonRequest;
import com.fenvozo.stovesdk.feed.network.MultipartRequest;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends community API requests through Volley. Each request reports to the listener that its own
 * call was given.
 */
public class CommunityNetworkManager extends CommunityServer {
    private static final String TAG = "CommunityNetworkManager";

    /**
     * Overwritten by every request method with the listener passed to that call, so it holds the
     * listener of the most recent call only.
     */
    private CommunityNetworkManagerListener mCommunityNetworkManagerListener;

    /**
     * 온라인 토큰 발급
     *
     * @param context
     */
    public void issueOnlineAccessToken(final Context context, final CommunityNetworkManagerListener communityNetworkManagerListener) {
        mCommunityNetworkManagerListener = communityNetworkManagerListener;

        // These anonymous listeners call the listener captured from this method's parameter, not
        // the field, so a later call that overwrites the field does not redirect this request's
        // result.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveLogger.d(TAG, "getAccessToken onResponse : " + response.toString());
                if (communityNetworkManagerListener != null)
                    communityNetworkManagerListener.onResponse(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (communityNetworkManagerListener != null)
                    communityNetworkManagerListener.onErrorResponse(error);
            }
        };

        String url;
        // The config URL is used only when the key exists and its value is non-empty; otherwise
        // the URL is App.QOS_API followed by GetOnlineAccessToken.
        if (!OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_API_ONLINE_ACCESSTOKEN_URL") ||
                QosFeedUtils.isEmptyOrNullString((String) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_ONLINE_ACCESSTOKEN_URL")))
            url = App.QOS_API + API_GET_ONLINE_ACCESS_TOKEN;
        else
            url = (String) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_ONLINE_ACCESSTOKEN_URL");
        StoveLogger.d(TAG, "getAccessToken url : " + url);

        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds only the stored mobile token; if put throws, the exception is printed
            // and the request is still sent without that field.
            jsonObject.put("mobile_access_token", CommunityAccessTokenManager.getMobileAccessToken(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every call shares the app's one request queue.
        JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, url, getCommonHeader(context), jsonObject, listener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(jsonObjReq);
    }

    /**
     * 온라인 토큰 갱신
     *
     * @param context
     * @param refreshToken
     */
    void refreshOnlineAccessToken(final Context context, String refreshToken, final CommunityNetworkManagerListener communityNetworkManagerListener) {
        mCommunityNetworkManagerListener = communityNetworkManagerListener;

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveLogger.d(TAG, "refreshOnlineAccessToken onResponse : " + response.toString());
                if (communityNetworkManagerListener != null)
                    communityNetworkManagerListener.onResponse(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (communityNetworkManagerListener != null)
                    communityNetworkManagerListener.onErrorResponse(error);
            }
        };

        String url;
        // Same fallback rule as the issue call, with the REONLINE config key and
        // GetReOnlineAccessToken as the default path.
        if (!OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_API_REONLINE_ACCESSTOKEN_URL") ||
                QosFeedUtils.isEmptyOrNullString((String) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_REONLINE_ACCESSTOKEN_URL")))
            url = App.QOS_API + API_GET_RE_ONLINE_ACCESS_TOKEN;
        else
            url = (String) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_REONLINE_ACCESSTOKEN_URL");
        StoveLogger.d(TAG, "refreshOnlineAccessToken url : " + url);

        JSONObject jsonObject = new JSONObject();
        try {
            // The refresh token travels in the body; this request gets only the common headers,
            // with no Authorization entry.
            jsonObject.put("refresh_token", refreshToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequest jsonObjReq = new JsonRequest(Request.Method.POST, url, getCommonHeader(context), jsonObject, listener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(jsonObjReq);
    }

    /**
     * Builds a new map on every call, so callers can add an Authorization header without affecting
     * other requests.
     */
    private HashMap<String, String> getCommonHeader(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("gameno", QosFeedUtils.getGameNo());
        headers.put("OS-Type", "A");
        headers.put("OS-Version", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("SDK-Version", "1.9.7.4");

        String gdsInfo = StoveShare.getGdsInfo(context);
        // GDS-Info is sent only when a non-empty value is stored; otherwise the header is left
        // out.
        if (!TextUtils.isEmpty(gdsInfo))
            headers.put("GDS-Info", gdsInfo);

        Locale locale = Locale.getDefault();
        // Joins language and country with a dash, e.g. language "ko" and country "KR" give
        // "ko-KR"; an empty country gives "ko-", and an empty language omits the header.
        if (locale.getLanguage() != null && locale.getLanguage().length() > 0)
            headers.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
        return headers;
    }

    /**
     * Uploads one media file as a multipart POST with form fields copied from params; the success
     * listener receives the response body as a String.
     */
    public void createFeedMedia(final Context context, HashMap<String, String> params, File file, final CommunityNetworkManagerListener communityNetworkManagerListener) {
        mCommunityNetworkManagerListener = communityNetworkManagerListener;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                StoveLogger.d(TAG, "createFeedMedia onResponse : " + response);
                if (communityNetworkManagerListener != null)
                    communityNetworkManagerListener.onResponse(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StoveLogger.d(TAG, "createFeedMedia  onErrorResponse : " + error.toString());

                if (communityNetworkManagerListener != null)
                    communityNetworkManagerListener.onErrorResponse(error);
            }
        };

        // Same fallback rule: the CREATE_MEDIA config URL if non-empty, else App.QOS_API plus
        // CreateFeedMedia.
        String url;
        if (!OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_API_CREATE_MEDIA_URL") ||
                QosFeedUtils.isEmptyOrNullString((String) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_CREATE_MEDIA_URL")))
            url = App.QOS_API + API_CREATE_FEED_MEDIA;
        else
            url = (String) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_CREATE_MEDIA_URL");
        StoveLogger.d(TAG, "createFeedMeida url : " + url);

        HashMap<String, String> header = getCommonHeader(context);
        // Feed media authorizes with the online access token in "Authorization", unlike the token
        // calls, which send no such header.
        header.put("Authorization", CommunityAccessTokenManager.getOnlineAccessToken(context));

        MultipartRequest multipartRequest = new MultipartRequest(context, url, listener, errorListener, header);
        // These five fields are read from params without checks; a missing key yields null from
        // HashMap.get, which is passed straight to addString.
        multipartRequest.addString("access_token", params.get("access_token"));
        multipartRequest.addString("media_type", params.get("media_type"));
        multipartRequest.addString("media_file_size", params.get("media_file_size"));
        multipartRequest.addString("game_no", params.get("game_no"));
        multipartRequest.addString("reg_type", params.get("reg_type"));

        // The optional fields below are added only when the key is present and its value
        // non-empty.
        if (params.containsKey("card_no") && !TextUtils.isEmpty(params.get("card_no")))
            multipartRequest.addString("card_no", params.get("card_no"));

        if (params.containsKey("temp_card_no") && !TextUtils.isEmpty(params.get("temp_card_no")))
            multipartRequest.addString("temp_card_no", params.get("temp_card_no"));

        try {
            // meta_content is URL-encoded as UTF-8 before sending, e.g. "a b&c" becomes "a+b%26c";
            // if encoding throws, the field is dropped and the upload still goes out.
            if (params.containsKey("meta_content") && !TextUtils.isEmpty(params.get("meta_content")))
                multipartRequest.addString("meta_content", URLEncoder.encode(params.get("meta_content"), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (params.containsKey("board_key") && !TextUtils.isEmpty(params.get("board_key")))
            multipartRequest.addString("board_key", params.get("board_key"));

        //이미지 파일 삽입
        multipartRequest.addFile("media_file", file, "");

        // Waits 15000 ms with zero retries, so a timeout or failure goes to the error listener at
        // once and the upload is never resent; the backoff multiplier has no effect with no
        // retries.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                RESPONSE_TIME_OUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        RequestManager.getInstance(context).addToRequestQueue(multipartRequest);
    }

    /**
     * Uploads a profile image for the current account's nickname as a multipart POST; the response
     * body reaches the listener as a String.
     */
    public void createCharacterImage(Context context, File file, final CommunityNetworkManagerListener communityNetworkManagerListener) {
        mCommunityNetworkManagerListener = communityNetworkManagerListener;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                StoveLogger.d(TAG, "createCharacterImage onResponse : " + response);
                if (communityNetworkManagerListener != null)
                    communityNetworkManagerListener.onResponse(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StoveLogger.d(TAG, "createCharacterImage  onErrorResponse : " + error.toString());
                if (communityNetworkManagerListener != null)
                    communityNetworkManagerListener.onErrorResponse(error);
            }
        };
        String url;
        // When no config URL is set, the default goes through getUrl, giving App.PLAY_STOVE_API +
        // "/gameinfo/v1/CreateCharacterImage" rather than a QOS_API path.
        if (!OnlineSetting.getInstance().getConfigInfo().containsKey("CREATE_CHARACTER_IMAGE_URL") ||
                QosFeedUtils.isEmptyOrNullString((String) OnlineSetting.getInstance().getConfigInfo().get("CREATE_CHARACTER_IMAGE_URL")))
            url = getUrl(API_ROOT_GAMEINFO, API_CREATE_CHARACTER_IMAGE);
        else
            url = (String) OnlineSetting.getInstance().getConfigInfo().get("CREATE_CHARACTER_IMAGE_URL");
        StoveLogger.i(TAG, "createCharacterImage url : " + url);

        HashMap<String, String> header = getCommonHeader(context);
        // Here the lowercase "authorization" header carries the mobile token, while the online
        // token goes in the access_token form field, the reverse of createFeedMedia.
        header.put("authorization", CommunityAccessTokenManager.getMobileAccessToken(context));
        MultipartRequest multipartRequest = new MultipartRequest(context, url, listener, errorListener, header);

        multipartRequest.addString("access_token", CommunityAccessTokenManager.getOnlineAccessToken(context));
        multipartRequest.addString("game_id", QosFeedUtils.getGameNo());
        // The nickname number is read from the current account info at call time and sent as its
        // decimal string.
        multipartRequest.addString("nickname_no", String.valueOf(Stove.getAccountInfo().getNicknameNo()));
        //이미지 파일 삽입
        multipartRequest.addFile("profile_img", file, "");

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                RESPONSE_TIME_OUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        RequestManager.getInstance(context).addToRequestQueue(multipartRequest);
    }

    /**
     * Delivers results typed as Object: a JSONObject from the token calls, a String from the
     * uploads, and the VolleyError on failure, so implementers must cast by which call they made.
     */
    public interface CommunityNetworkManagerListener {
        void onResponse(Object response);

        void onErrorResponse(Object error);
    }
}
