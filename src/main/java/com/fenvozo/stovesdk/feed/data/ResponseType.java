/*
 * Holds a response's numeric return code and message, with named constants for success (0) and the
 * known error codes that callers compare getCode() against.
 */
package com.fenvozo.stovesdk.feed.data;

public class ResponseType {
    public static final int SUCCESS = 0;
    public static final int INVALID_STOVE_ACCESS_TOKEN = 90001;
    public static final int INVALID_FEED_ACCESS_TOKEN = 515;
    public static final int BAD_REQUEST = 400;
    public static final int BAD_WORD = 831;

    protected int returnCode;
    protected String returnMessage;

    public int getCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
