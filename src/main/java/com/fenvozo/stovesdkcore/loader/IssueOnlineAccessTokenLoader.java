/*
 * Issues an online access token for the signed-in member with a GET and caches it in
 * StoveOnlineAccessTokenShare when it succeeds. The URL template is filled with the account's
 * member number. A game_id query parameter from OnlineSetting is appended when one is set.
 * Exceptions become loadFail(39001, "Network Error.") and null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveOnlineAccessTokenShare;
import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResponse;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class IssueOnlineAccessTokenLoader extends LoadTask<OnlineAccessTokenResponse> {
    private static final String TAG = "IssueOnlineAccessTokenLoader";
    private Context mContext;

    public IssueOnlineAccessTokenLoader(Context context, OnLoadListener<OnlineAccessTokenResponse> onLoadListener) {
        super(onLoadListener);
        this.mContext = context;
    }

    @Override
    public OnlineAccessTokenResponse onTask() {
        try {
            return issueOnlineAccessToken();
        } catch (Exception e) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private OnlineAccessTokenResponse issueOnlineAccessToken() {
        StoveLogger.d(TAG, "issueOnlineAccessToken()");

        String url = String.format(StoveURL.STOVE_SERVER_ISSUE_ONLINE_ACCESSTOKEN_URL,
                Stove.getAccountInfo().getMember_no());
        String gameId = OnlineSetting.getInstance().getGameId();

        // Uri.Builder encodes the value and picks the right separator. With gameId "g1", a URL u
        // becomes u?game_id=g1, or u&game_id=g1 if u already has a query. A null or empty game id
        // leaves u unchanged.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(gameId))
            uriBuilder = uriBuilder.appendQueryParameter("game_id", gameId);
        String requestUrl = uriBuilder.build().toString();

        OnlineAccessTokenResponse onlineAccessTokenResponse = new StoveUrlRequest().requestGet(
                mContext,
                requestUrl,
                OnlineAccessTokenResponse.class);

        // Only a successful response is stored
        if(onlineAccessTokenResponse.getReturn_code() == 0)
            StoveOnlineAccessTokenShare.setOnlineAccessToken(mContext, onlineAccessTokenResponse);

        // The response is returned whatever its return code, so a non-zero code reaches the caller
        // without being cached.
        return onlineAccessTokenResponse;
    }

}
