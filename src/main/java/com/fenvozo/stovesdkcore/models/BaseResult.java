/*
 * Base of every result sent to the game or parsed from a server; subclasses add payload fields and
 * pass the four common values up through a constructor. toString serializes the runtime object
 * with StoveGson.gson, so subclass fields appear beside the common keys.
 */
package com.fenvozo.stovesdkcore.models;

import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.google.gson.annotations.SerializedName;

/**
 * Common result sent to the game and read from the servers: api id, request id, return code and
 * return message, serialized under the keys api_id, request_id, return_code and return_message
 * like the hand-built result JSON.
 */
public class BaseResult {

    @SerializedName("api_id")
    private int ob_type;
    @SerializedName("request_id")
    private String oat;
    private int return_code;
    private String return_message;

    public BaseResult(int apiId, String requestId, int returnCode, String returnMessage) {
        this.ob_type = apiId;
        this.oat = requestId;
        this.return_code = returnCode;
        this.return_message = returnMessage;
    }

    /**
     * Used for parsed answers: ob_type stays 0 and oat stays null until setOb_type and
     * setRequest_id run.
     */
    public BaseResult(int returnCode, String returnMessage) {
        this.return_code = returnCode;
        this.return_message = returnMessage;
    }

    public void setOb_type(int ob_type) {
        this.ob_type = ob_type;
    }

    /**
     * The value lands in oat, which is serialized as request_id.
     */
    public void setRequest_id(String request_id) {
        this.oat = request_id;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public void setReturn_message(String return_message) {
        this.return_message = return_message;
    }

    @Override
    public String toString() {
        return StoveGson.gson.toJson(this);
    }
}
