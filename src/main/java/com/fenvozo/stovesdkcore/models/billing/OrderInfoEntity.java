package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.models.PurchaseForm;

/**
 * The class {@link OrderInfoEntity}contains market information an order is successful.
 */

public class OrderInfoEntity {

    /**
     * The fields are public and also have accessors, so they can be changed directly without
     * passing through a setter.
     */
    public String orderID;
    public String marketOrderId;
    public String marketTokenId;
    public String userId;
    /**
     * purchaseForm starts as PurchaseForm.Unknown, not null, so readers can compare against
     * Unknown to spot an unset value.
     */
    public PurchaseForm purchaseForm = PurchaseForm.Unknown;
    /**
     * rNo defaults to -1 to mean no receiving number has been set.
     */
    public long rNo = -1;
    public String payload;

    /**
     * Gets Order ID
     */
    public String getOrderID() {
        return orderID;
    }

    /**
     * Sets Order ID
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * Gets Market order ID
     */
    public String getMarketOrderId() {
        return marketOrderId;
    }

    /**
     * Sets Market order ID
     */
    public void setMarketOrderId(String marketOrderId) {
        this.marketOrderId = marketOrderId;
    }

    /**
     * Gets Market Token ID
     */
    public String getMarketTokenId() {
        return marketTokenId;
    }

    /**
     * Sets Market Token ID
     */
    public void setMarketTokenId(String marketTokenId) {
        this.marketTokenId = marketTokenId;
    }

    /**
     * Gets Purchase Form
     */
    public PurchaseForm getPurchaseForm() {
        return purchaseForm;
    }

    /**
     * Sets Purchase Form
     */
    public void setPurchaseForm(PurchaseForm purchaseForm) {
        this.purchaseForm = purchaseForm;
    }

    /**
     * Gets Receiving number.
     */
    public long getrNo() {
        return rNo;
    }

    /**
     * Sets Receiving number
     */
    public void setrNo(long rNo) {
        this.rNo = rNo;
    }

    /**
     * Gets User ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets User ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Gets payload.
     */
    public String getPayload() {
        return payload;
    }

    /**
     * Sets payload.
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

}
