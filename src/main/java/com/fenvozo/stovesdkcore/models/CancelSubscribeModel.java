/*
 * Fixes the api id at 8881, so callers supply only the request id, code and message.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Result of a T-store subscription cancel (api 8881).
 */
public class CancelSubscribeModel extends BaseResult {

    public CancelSubscribeModel(String requestId, int returnCode, String returnMessage) {
        super(8881, requestId, returnCode, returnMessage);
    }
}
