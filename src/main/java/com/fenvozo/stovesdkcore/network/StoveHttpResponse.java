package com.fenvozo.stovesdkcore.network;

/**
 * The outcome of one StoveUrlRequest send*: the HTTP status as returnCode and the response body
 * as returnMessage (null when the body could not be read).
 */
public class StoveHttpResponse {
    private int returnCode;
    private String returnMessage;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    @Override
    public String toString() {
        return "StoveHttpResponse{returnCode=" + returnCode + ", returnMessage=" + returnMessage + "}";
    }
}
