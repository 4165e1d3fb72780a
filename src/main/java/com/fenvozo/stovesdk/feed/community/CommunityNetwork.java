/*
 * Wraps each community call in a one-shot Answer that remembers its request's tag, so one shared
 * ResFromNet can tell the results apart. Each public method makes a new CommunityNetworkManager
 * and hands it a fresh Answer. The Answer turns the raw response into JSON and checks return_code.
 * For token calls it saves the tokens before reporting, so a listener that reads
 * CommunityAccessTokenManager inside onResponse already sees the new values.
 */
package com.fenvozo.stovesdk.feed.community;

import android.content.Context;

import com.android.volley.VolleyError;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenResponse;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * Runs the community requests of CommunityNetworkManager and answers a ResFromNet with the
 * request's tag: 1 issue token, 2 refresh token, 3 feed media upload, 4 character image upload.
 * <ul>
 * <li>Success (return_code 0): tags 1 and 2 first store the online token and its refresh token in
 * CommunityAccessTokenManager, then pass the CommunityAccessTokenResponse; tag 3 passes the
 * temporary card number (context.temp_card_no) as a String; tag 4 passes the response text.</li>
 * <li>Any other return_code: onErrorResponse with the response JSONObject (return_code,
 * return_message).</li>
 * <li>No usable answer (a Volley failure or a body that is not JSON): onCommonError.</li>
 * </ul>
 */
public class CommunityNetwork {
    private static final String TAG = "CommunityNetwork";

    public static final int ISSUE_ACCESS_TOKEN = 1;
    public static final int REFRESH_ACCESS_TOKEN = 2;
    public static final int CREATE_FEED_MEDIA = 3;
    public static final int CREATE_CHARACTER_IMAGE = 4;

    private final Context mContext;
    private final ResFromNet mResFromNet;

    public CommunityNetwork(Context context, ResFromNet resFromNet) {
        mContext = context;
        mResFromNet = resFromNet;
    }

    public void issueOnlineAccessToken() {
        new CommunityNetworkManager().issueOnlineAccessToken(mContext, new Answer(ISSUE_ACCESS_TOKEN));
    }

    public void refreshOnlineAccessToken() {
        // The refresh sends the refresh token stored by the last successful issue or refresh.
        new CommunityNetworkManager().refreshOnlineAccessToken(mContext,
                CommunityAccessTokenManager.getOnlineRefreshToken(mContext), new Answer(REFRESH_ACCESS_TOKEN));
    }

    public void createFeedMedia(HashMap<String, String> params, File file) {
        new CommunityNetworkManager().createFeedMedia(mContext, params, file, new Answer(CREATE_FEED_MEDIA));
    }

    public void createCharacterImage(File file) {
        new CommunityNetworkManager().createCharacterImage(mContext, file, new Answer(CREATE_CHARACTER_IMAGE));
    }

    /**
     * Turns one request's outcome into the tagged ResFromNet call.
     */
    private class Answer implements CommunityNetworkManager.CommunityNetworkManagerListener {
        private final int tag;

        Answer(int tag) {
            this.tag = tag;
        }

        @Override
        public void onResponse(Object response) {
            JSONObject json;
            try {
                // Accepts either a parsed JSONObject or anything whose text is a JSON object. A
                // null response becomes the text "null", which does not parse as an object and so
                // goes to onCommonError.
                json = response instanceof JSONObject ? (JSONObject) response : new JSONObject(String.valueOf(response));
            } catch (Exception e) {
                StoveLogger.e(TAG, "tag " + tag + " : not a JSON answer : " + response);
                mResFromNet.onCommonError(tag, response);
                return;
            }

            // A missing return_code reads as -1, so an answer without one is handled as an error,
            // not a success.
            if (json.optInt("return_code", -1) != 0) {
                mResFromNet.onErrorResponse(tag, json);
                return;
            }

            switch (tag) {
                case ISSUE_ACCESS_TOKEN:
                case REFRESH_ACCESS_TOKEN:
                    CommunityAccessTokenResponse tokenResponse = StoveGson.gson.fromJson(json.toString(), CommunityAccessTokenResponse.class);
                    // A success with no context object is reported as an error, and nothing is
                    // stored.
                    if (tokenResponse.getContext() == null) {
                        mResFromNet.onErrorResponse(tag, json);
                        return;
                    }
                    CommunityAccessTokenManager.setOnlineAccessToken(mContext, tokenResponse.getContext());
                    CommunityAccessTokenManager.setOnlineRefreshToken(mContext, tokenResponse.getContext().getRefresh_token());
                    mResFromNet.onResponse(tag, tokenResponse);
                    break;
                case CREATE_FEED_MEDIA:
                    JSONObject context = json.optJSONObject("context");
                    // A missing context gives an empty string, and a context without temp_card_no
                    // gives optString's empty default, so this listener call never receives null.
                    mResFromNet.onResponse(tag, context != null ? context.optString("temp_card_no") : "");
                    break;
                default:
                    // Every tag other than 1 to 3, in practice tag 4, receives the original
                    // response as text rather than the parsed JSON.
                    mResFromNet.onResponse(tag, String.valueOf(response));
                    break;
            }
        }

        @Override
        public void onErrorResponse(Object error) {
            // Every failure reaches onCommonError with the raw error object, whatever its type;
            // the type only shapes the log line.
            StoveLogger.e(TAG, "tag " + tag + " : " + (error instanceof VolleyError ? error.toString() : error));
            mResFromNet.onCommonError(tag, error);
        }
    }
}
