/*
 * Requests a new access token from the auth server by posting a refresh token together with the
 * market game id and device info. onTask delegates to refreshAccessToken and turns any exception
 * into loadFail with code 39001 and a null result. The two constructors differ only in whether a
 * fallback refresh token is supplied.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.RefreshAccessTokenEntity;
import com.fenvozo.stovesdkcore.models.RefreshAccessTokenResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class RefreshAccessTokenLoader extends LoadTask<RefreshAccessTokenResult> {
    private static final String TAG = "RefreshAccessTokenLoader";

    private Context mContext;
    /**
     * Fallback used only when no refresh token is stored; it stays null with the two-argument
     * constructor.
     */
    private String mRefreshToken;

    public RefreshAccessTokenLoader(Context context, OnLoadListener<RefreshAccessTokenResult> listener) {
        super(listener);
        mContext = context;
    }

    public RefreshAccessTokenLoader(Context context, String refreshToken, OnLoadListener<RefreshAccessTokenResult> listener) {
        super(listener);
        mContext = context;
        mRefreshToken = refreshToken;
    }

    @Override
    public RefreshAccessTokenResult onTask() {
        try {
            return refreshAccessToken();
        } catch (Exception e) {
        }
        loadFail(39001, "Network Error.");
        return null;
    }

    private RefreshAccessTokenResult refreshAccessToken() {
        StoveLogger.d(TAG, "refreshAccessToken()");
        RefreshAccessTokenEntity entity = new RefreshAccessTokenEntity();
        String refreshToken = StoveShare.getLoginRefreshToken(mContext);
        // The stored token wins over mRefreshToken; if both are absent the entity is posted with
        // no refresh token set at all.
        if (!StoveUtils.isNull(refreshToken)) {
            entity.setRefresh_token(refreshToken);
        } else if (mRefreshToken != null) {
            entity.setRefresh_token(mRefreshToken);
        }
        entity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        entity.setDevice_info(StoveUtils.getDeviceInfo(mContext));
        StoveUrlRequest requester = new StoveUrlRequest();
        // The response is returned without being saved here, unlike the online token refresh,
        // which stores a successful result itself.
        RefreshAccessTokenResult result = requester.requestPost(mContext, StoveURL.STOVE_SERVER_API_AUTH_REFRESH_ACCESSTOKEN, entity, RefreshAccessTokenResult.class);
        return result;
    }
}
