/*
 * Carries two code and message pairs: the inherited return fields from the constructor, and
 * resultCode and resultMessage from deserialization, which the getters read.
 */
package com.fenvozo.stovesdkcore.models;

import com.google.gson.JsonElement;

/**
 * Answer of the player profile write, delete and read calls (api 500): resultCode, resultMessage and the profile result as received; oat is the online access token handed back to the game.
 */
public class PlayerProfilesEntity extends BaseResult {
    private int resultCode;
    private String resultMessage;
    private JsonElement result;
    private String oat;

    public PlayerProfilesEntity(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * The only setter in the class. This oat is separate from BaseResult's private oat, which is
     * serialized as request_id.
     */
    public void setOat(String oat) {
        this.oat = oat;
    }
}
