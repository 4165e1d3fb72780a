/*
 * Requests a game access token from the auth endpoint with a plain GET and returns the parsed
 * GameAccessTokenResult. This loader adds no body, parameters or member data of its own to the
 * request. Any exception during the request is reported through loadFail with code 39001 and
 * "Network Error.", and onTask then returns null instead of a result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.GameAccessTokenResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class GameAccessTokenLoader extends LoadTask<GameAccessTokenResult> {
    private static final String TAG = "GameAccessTokenLoader";
    private Context context;

    public GameAccessTokenLoader(Context context, OnLoadListener<GameAccessTokenResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
    }

    @Override
    public GameAccessTokenResult onTask() {
        try{
            return getGameAccessToken();

        }catch (Exception e){
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private GameAccessTokenResult getGameAccessToken(){
        StoveLogger.d(TAG, "getGameAccessToken()");

        return new StoveUrlRequest().requestGet(context,
                StoveURL.STOVE_SERVER_API_AUTH_GAMEACCESSTOKEN,
                GameAccessTokenResult.class);
    }
}
