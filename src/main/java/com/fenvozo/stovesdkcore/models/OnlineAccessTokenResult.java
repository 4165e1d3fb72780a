/*
 * Token result that passes the caller's id through to BaseResult and stores an access token and
 * its expiry.
 */
package com.fenvozo.stovesdkcore.models;

public class OnlineAccessTokenResult extends BaseResult {

    private String access_token;
    /**
     * Set only by the six-argument constructor and 0 otherwise; this class has no accessor for it.
     */
    private long expire_in;

    public OnlineAccessTokenResult(int id, String apiName, int returnCode, String returnMessage) {
        super(id, apiName, returnCode, returnMessage);
    }

    public OnlineAccessTokenResult(int id, String apiName, int returnCode, String returnMessage, String access_token, long expire_in) {
        super(id, apiName, returnCode, returnMessage);
        this.access_token = access_token;
        this.expire_in = expire_in;
    }

}
