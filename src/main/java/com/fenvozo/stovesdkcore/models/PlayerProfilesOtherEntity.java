/*
 * Holds two code and message pairs: the constructor fills the inherited return fields, and
 * deserialization fills resultCode, resultMessage and the raw result, which stays unparsed.
 */
package com.fenvozo.stovesdkcore.models;

import com.google.gson.JsonElement;

/**
 * Answer of the profile reads for several characters or members (api 500): resultCode, resultMessage and the profiles as received; oat is the online access token handed back to the game.
 */
public class PlayerProfilesOtherEntity extends BaseResult {
    private int resultCode;
    private String resultMessage;
    private JsonElement result;
    private String oat;

    public PlayerProfilesOtherEntity(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * This oat is distinct from BaseResult's private oat, which goes out as request_id, so both
     * appear in the JSON.
     */
    public void setOat(String oat) {
        this.oat = oat;
    }
}
