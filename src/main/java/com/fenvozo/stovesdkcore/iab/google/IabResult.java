/*
 * Wraps one billing outcome as an immutable code and message pair that never changes after
 * construction.
 */
package com.fenvozo.stovesdkcore.iab.google;

/**
 * Outcome of an in-app billing operation: the Play billing response code (0 is success; the
 * helper's own errors are negative) and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Success means the code is exactly zero; every other value fails, whether a positive Play
     * response or a negative helper error.
     */
    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
