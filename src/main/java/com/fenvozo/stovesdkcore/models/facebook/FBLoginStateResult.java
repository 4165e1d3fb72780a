package com.fenvozo.stovesdkcore.models.facebook;

import com.fenvozo.stovesdkcore.models.BaseResult;

/**
 * Facebook login state (api 25): isLogin "Y" or "N" and the current access token.
 */
public class FBLoginStateResult extends BaseResult {
    private String isLogin;
    private String accessToken;

    public FBLoginStateResult(String requestId, int returnCode, String returnMessage) {
        super(25, requestId, returnCode, returnMessage);
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
