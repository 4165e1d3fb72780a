/*
 * The constructor stores result and message both in its own fields and as the inherited return
 * code and message, so its JSON carries both pairs.
 */
package com.fenvozo.stovesdkcore.models;

import com.google.gson.JsonElement;

/**
 * Answer of the friend invite call (api 200): result, message and the server's value as received.
 */
public class GameFriendInviteEntity extends BaseResult {
    private int result;
    private String message;
    /**
     * A raw JsonElement, passed on unparsed; null until setValue runs.
     */
    private JsonElement value;

    public GameFriendInviteEntity(int result, String message) {
        super(result, message);
        this.result = result;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public String getMessgae() {
        return message;
    }

    public JsonElement getValue() {
        return value;
    }

    public void setValue(JsonElement value) {
        this.value = value;
    }
}
