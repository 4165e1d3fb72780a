/*
 * Fixes the api id at 8882, so callers give only the request id, code and message.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Result of a T-store subscription state query (api 8882).
 */
public class GetSubscribeModel extends BaseResult {

    public GetSubscribeModel(String requestId, int returnCode, String returnMessage) {
        super(8882, requestId, returnCode, returnMessage);
    }
}
