/*
 * Same layout as the profile answers: the constructor fills the inherited return code and message,
 * deserialization fills resultCode, resultMessage and result, and setOat adds oat. That oat is a
 * field separate from BaseResult's oat, which is serialized as request_id.
 */
package com.fenvozo.stovesdkcore.models;

import com.google.gson.JsonElement;

/**
 * Answer of the stats read call (api 600): resultCode, resultMessage and the stats as received; oat is the online access token handed back to the game.
 */
public class StatsReadEntity extends BaseResult {
    private int resultCode;
    private String resultMessage;
    private JsonElement result;
    private String oat;

    public StatsReadEntity(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setOat(String oat) {
        this.oat = oat;
    }
}
