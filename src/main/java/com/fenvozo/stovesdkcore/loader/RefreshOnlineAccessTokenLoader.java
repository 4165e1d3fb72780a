/*
 * Refreshes the online access token by posting a refresh token in the body, with the game id as
 * the gameno query parameter, to a URL that online config may override. On success the response is
 * saved through StoveOnlineAccessTokenShare before being returned. onTask wraps this so any
 * exception, including one raised by a null response, becomes loadFail(39001) and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.StoveOnlineAccessTokenShare;
import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResponse;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;

public class RefreshOnlineAccessTokenLoader extends LoadTask<OnlineAccessTokenResponse> {
    private static final String TAG = "RefreshOnlineAccessTokenLoader";

    private Context mContext;
    /**
     * Fallback refresh token, used only when StoveOnlineAccessTokenShare holds none.
     */
    private String mRefreshToken;

    public RefreshOnlineAccessTokenLoader(Context context, OnLoadListener<OnlineAccessTokenResponse> listener) {
        super(listener);
        mContext = context;
    }

    public RefreshOnlineAccessTokenLoader(Context context, String refreshToken, OnLoadListener<OnlineAccessTokenResponse> listener) {
        super(listener);
        mContext = context;
        mRefreshToken = refreshToken;
    }

    @Override
    public OnlineAccessTokenResponse onTask() {
        try {
            return refreshOnlineAccessToken();
        } catch (Exception e) {
        }
        loadFail(39001, "Network Error.");
        return null;
    }

    private OnlineAccessTokenResponse refreshOnlineAccessToken() {
        StoveLogger.d(TAG, "refreshOnlineAccessToken()");

        // a URL from the online config overrides the default one
        String url = StoveURL.REFRESH_ONLINE_ACCESSTOKEN_URL;
        // The override needs both the key present and a non-empty value; for example a key mapped
        // to "" keeps the default URL.
        if (OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_API_REONLINE_ACCESSTOKEN_URL") && !TextUtils.isEmpty((CharSequence) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_REONLINE_ACCESSTOKEN_URL"))) {
            url = (String) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_API_REONLINE_ACCESSTOKEN_URL");
        }
        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("gameno", OnlineSetting.getInstance().getGameId());

        HashMap<String, String> bodyParam = new HashMap<>();
        // The stored token is preferred; when both it and mRefreshToken are empty the body is
        // posted with no refresh_token entry.
        if (!TextUtils.isEmpty(StoveOnlineAccessTokenShare.getOnlineRefreshToken(mContext))) {
            bodyParam.put("refresh_token", StoveOnlineAccessTokenShare.getOnlineRefreshToken(mContext));
        } else if (!TextUtils.isEmpty(mRefreshToken)) {
            bodyParam.put("refresh_token", mRefreshToken);
        }

        StoveUrlRequest requester = new StoveUrlRequest();
        OnlineAccessTokenResponse result = requester.requestPost(mContext, url, queryParam, bodyParam, OnlineAccessTokenResponse.class);
        // Only a return code of 0 saves the token; any other code is still returned to the caller
        // and leaves the stored token untouched. A null result throws here and ends in onTask's
        // failure path.
        if (result.getReturn_code() == 0) {
            StoveOnlineAccessTokenShare.setOnlineAccessToken(mContext, result);
        }
        return result;
    }
}
