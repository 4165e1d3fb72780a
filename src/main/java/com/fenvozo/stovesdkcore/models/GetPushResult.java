/*
 * A parsed server answer; is_active is false by default, so a missing key reads as inactive.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Push state answer of the member server: is_active.
 */
public class GetPushResult extends BaseResult {
    private boolean is_active;

    public GetPushResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public boolean isIs_active() {
        return is_active;
    }
}
