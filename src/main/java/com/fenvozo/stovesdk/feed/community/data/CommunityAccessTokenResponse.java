/*
 * Holds a token response: a return code, a message, and a FeedAccessTokenContext.
 */
package com.fenvozo.stovesdk.feed.community.data;

import com.fenvozo.stovesdk.feed.data.FeedAccessTokenContext;

public class CommunityAccessTokenResponse {
    /**
     * Only context has a setter; the code and message are exposed as getCode and getMessage.
     */
    private int return_code;
    private String return_message;
    private FeedAccessTokenContext context;

    public int getCode() {
        return return_code;
    }

    public String getMessage() {
        return return_message;
    }

    public FeedAccessTokenContext getContext() {
        return context;
    }

    public void setContext(FeedAccessTokenContext context) {
        this.context = context;
    }
}
