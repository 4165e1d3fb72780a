/*
 * Issues or refreshes an online access token through CommunityNetwork and reports the outcome with
 * StoveNotifier, tagging every result with the request_id and api_id taken from the caller's JSON.
 * The instance registers itself as CommunityNetwork's response callback. Success arrives in
 * onResponse, which reads the stored token from CommunityAccessTokenManager and the expiry from
 * the response; every error path becomes a BaseResult.
 */
package com.fenvozo.stovesdk.feed;

import android.content.Context;

import com.fenvozo.stovesdk.feed.community.CommunityNetwork;
import com.fenvozo.stovesdk.feed.community.ResFromNet;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenResponse;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineAccessTokenManager implements ResFromNet{

    private static final String TAG = "OnlineAccessTokenManager";

    private Context mContext;
    private CommunityNetwork mCommunityNetwork;
    private String mRequestId;
    private int mApiId;

    public OnlineAccessTokenManager(Context context, JSONObject jsonObject) {

        this.mContext = context;

        // If request_id is missing, the exception skips api_id too, leaving mRequestId null and
        // mApiId 0; if only api_id is missing, mApiId stays 0.
        try {
            mRequestId = jsonObject.getString("request_id");
            mApiId = jsonObject.getInt("api_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mCommunityNetwork = new CommunityNetwork(mContext, this);
    }

    public void issueOnlineAccessToken() {
        StoveLogger.i(TAG, "issueOnlineAccessToken");
        mCommunityNetwork.issueOnlineAccessToken();
    }

    public void refreshOnlineAccessToken() {
        StoveLogger.i(TAG, "refreshOnlineAccessToken");
        mCommunityNetwork.refreshOnlineAccessToken();
    }

    /**
     * ResFromNet
     */
    @Override
    public void onResponse(int what, Object obj) {

        // The token comes from CommunityAccessTokenManager rather than from obj, while obj must be
        // a CommunityAccessTokenResponse or the cast throws.
        String onlineAccessToken = CommunityAccessTokenManager.getOnlineAccessToken(mContext);
        long expireIn = ((CommunityAccessTokenResponse)obj).getContext().getExpire_in();

        StoveNotifier.notifyOnlineAccessToken(new OnlineAccessTokenResult(mApiId, mRequestId, 0, "Success", onlineAccessToken, expireIn));
    }

    @Override
    public void onErrorResponse(int what, Object obj) {

        // Defaults hold unless obj is a JSONObject carrying return_code. If return_code parses but
        // return_message is absent, the code is replaced while the message stays "Network Error".
        int stoveCode = 39001;
        String stoveMessage = "Network Error";
        if(obj != null) {
            if(obj instanceof JSONObject) {
                try {
                    stoveCode = Integer.parseInt(((JSONObject)obj).getString("return_code"));
                    stoveMessage = ((JSONObject)obj).getString("return_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            StoveNotifier.notifyBaseModel(new BaseResult(mApiId, mRequestId, stoveCode, stoveMessage));
            return;
        }

        StoveNotifier.notifyBaseModel(new BaseResult(mApiId, mRequestId, 39001, "Network Error"));
    }

    @Override
    public void onCommonError(int what, Object obj) {

        // Common errors always map to the same fixed code and message, without inspecting obj.
        StoveNotifier.notifyBaseModel(new BaseResult(mApiId, mRequestId, 39001, "Network Error"));
    }
}
