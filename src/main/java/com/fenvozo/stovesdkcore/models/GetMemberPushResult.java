/*
 * Only the code and message are set by the constructor; member_push_info has no accessor and is a
 * raw JsonElement kept unparsed.
 */
package com.fenvozo.stovesdkcore.models;

import com.google.gson.JsonElement;

/**
 * Answer of the member push info call (GET/PUT /member/v3/pushInfo), handed to the game with the
 * member_push_info it carries (the same object SettingFragment reads).
 */
public class GetMemberPushResult extends BaseResult {
    private JsonElement member_push_info;

    public GetMemberPushResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }
}
