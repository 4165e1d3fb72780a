/*
 * Holds one event's action for serialization: a type string and a Gson JsonObject of parameters.
 * Both are null until set.
 */
package com.fenvozo.stovelog.model.data;

import com.google.gson.JsonObject;

/**
 * The action an event reports: its type and free-form parameters. Field names are the JSON keys.
 */
public class ActionInfo {
    /**
     액션 타입
     */
    private String action_type;
    /**
     액션 파라미터
     */
    private JsonObject action_param;

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public JsonObject getAction_param() {
        // Returns the stored object itself, so edits made through it change this ActionInfo.
        return action_param;
    }

    public void setAction_param(JsonObject action_param) {
        this.action_param = action_param;
    }
}
