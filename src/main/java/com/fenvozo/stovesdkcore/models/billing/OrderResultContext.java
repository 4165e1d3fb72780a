package com.fenvozo.stovesdkcore.models.billing;

import com.google.gson.annotations.SerializedName;

/**
 * The OrderResultContext is a response result data by OrderResult.
 */
public class OrderResultContext {

    /**
     * order_id keeps its snake_case name so it maps to the order_id key, even though the accessors
     * are named OrderID.
     */
    private String order_id;
    /**
     * This reads the JSON key AuthCode, with a capital first letter, into authCode; without the
     * annotation the field would map to a different key.
     */
    @SerializedName("AuthCode")
    private String authCode;
    private String payload;

    /**
     * Gets Order ID
     */
    public String getOrderID() {
        return order_id;
    }

    /**
     * sets Order ID
     */
    public void setOrderID(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Gets Payload
     */
    public String getPayload() {
        return payload;
    }

    /**
     * Set Payload
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * Gets Auth Code
     */
    public String getAuthCode() {
        return authCode;
    }

    /**
     * SetAuthCode
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

}
