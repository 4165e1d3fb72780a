package com.fenvozo.stovesdkcore.models;

import com.google.gson.JsonElement;

/**
 * Answer of the member push info call (GET/PUT /member/v3/pushInfo), handed to the game with its
 * context as received.
 */
public class GetMemberPushResult extends BaseResult {
    private JsonElement context;

    public GetMemberPushResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }
}
