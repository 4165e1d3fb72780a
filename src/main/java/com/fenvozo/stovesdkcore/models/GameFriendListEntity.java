/*
 * Like the invite answer, the constructor copies result and message into both its own fields and
 * the inherited return fields, so each pair is serialized.
 */
package com.fenvozo.stovesdkcore.models;

import com.google.gson.JsonElement;

/**
 * Answer of the friend list call (api 201): result, message, the friends and the paging, the last
 * two as received.
 */
public class GameFriendListEntity extends BaseResult {
    private int result;
    private String message;
    /**
     * value and pagination are raw JsonElements, set afterwards with their setters and passed on
     * without parsing; both are null until set.
     */
    private JsonElement value;
    private JsonElement pagination;

    public GameFriendListEntity(int result, String message) {
        super(result, message);
        this.result = result;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getValue() {
        return value;
    }

    public void setValue(JsonElement value) {
        this.value = value;
    }

    public JsonElement getPagination() {
        return pagination;
    }

    public void setPagination(JsonElement pagination) {
        this.pagination = pagination;
    }
}
