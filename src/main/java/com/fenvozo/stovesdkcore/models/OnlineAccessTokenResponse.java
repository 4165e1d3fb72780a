/*
 * A parsed answer: the constructor sets only the code and message, while both tokens come from
 * deserialization and are null when absent. Check return_code before using them.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Answer of the online access token issue and refresh calls: the online access and refresh tokens.
 */
public class OnlineAccessTokenResponse extends BaseResult {
    private String access_token;
    private String refresh_token;

    public OnlineAccessTokenResponse(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
