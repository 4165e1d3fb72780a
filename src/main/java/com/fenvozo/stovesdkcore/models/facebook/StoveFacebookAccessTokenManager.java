package com.fenvozo.stovesdkcore.models.facebook;

import com.facebook.AccessToken;

/**
 * Keeps the Facebook access token of the last Facebook login made through the SDK.
 */
public class StoveFacebookAccessTokenManager {
    private static StoveFacebookAccessTokenManager instance;
    private AccessToken accessToken;

    private StoveFacebookAccessTokenManager() {
    }

    public static synchronized StoveFacebookAccessTokenManager getInstance() {
        if (instance == null) {
            instance = new StoveFacebookAccessTokenManager();
        }
        return instance;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
