/*
 * The api id is fixed at 8. The three-argument constructor leaves is_active false, so a failure
 * result reads as push inactive; the four-argument form sets it.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Push setting result (api 8): whether push is active for the member.
 */
public class GetPushModel extends BaseResult {
    private boolean is_active;

    public GetPushModel(String requestId, int returnCode, String returnMessage) {
        super(8, requestId, returnCode, returnMessage);
    }

    public GetPushModel(String requestId, int returnCode, String returnMessage, boolean is_active) {
        super(8, requestId, returnCode, returnMessage);
        this.is_active = is_active;
    }
}
