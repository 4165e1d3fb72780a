/*
 * Result object for a purchase call that adds an order id and a payload to the BaseResult fields;
 * two constructors fix the type code at 5, and the third takes it from the caller.
 */
package com.fenvozo.stovesdkcore.models;

public class PurchaseModel extends BaseResult {
    private String  order_id;
    private String  payload;

    public PurchaseModel(String oat, int resultCode, String resultMessage, String order_id, String payload) {
        super(5, oat, resultCode, resultMessage);
        this.order_id = order_id;
        this.payload = payload;
    }

    /**
     * Leaves order_id null until setOrderId is called.
     */
    public PurchaseModel(String oat, int resultCode, String resultMessage, String payload) {
        super(5, oat, resultCode, resultMessage);
        this.payload = payload;
    }

    /**
     * Use this form when the type code must differ from 5.
     */
    public PurchaseModel(int obType, String oat, int resultCode, String resultMessage, String order_id, String payload) {
        super(obType, oat, resultCode, resultMessage);
        this.order_id = order_id;
        this.payload = payload;
    }

    public String getOrderId() {
        return order_id;
    }

    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
