/*
 * Describes a purchase to be restored: item and market ids, order and request ids, payload,
 * authorization code, item type, and nickname and member numbers for the buyer, sender and
 * receiver. Fields are package-private and reached through plain getters and setters. Unless the
 * Gson instance sets a naming policy, field names serve as Gson keys, except for the annotated
 * authCode.
 */
package com.fenvozo.stovesdkcore.models;

import com.google.gson.annotations.SerializedName;

public class OrderRestoreInfoEntity {

    /**
     * Package-private, so classes in this package can set fields directly and bypass the setters.
     */
    String itemId;
    String marketItemId;
    String orderId;
    long nickNameNo;
    /**
     * Starts at -1 rather than 0, so an entity whose timestamp was never set reports -1; the other
     * longs default to 0.
     */
    long purchaseTimestamp = -1;

    long senderNickNameNo;
    long receiverMemberNo;
    long receiverNickNameNo;

    String requestId;
    String payload;

    /**
     * Gson reads and writes this field under the key "AuthCode" instead of "authCode", so incoming
     * data must use that capitalized key.
     */
    @SerializedName("AuthCode")
    String authCode;

    String marketItemType;

    public String getItemId() {
        return this.itemId;
    }
    public void setItemId(String value) {
        this.itemId = value;
    }

    public String getMarketItemId() {
        return this.marketItemId;
    }
    public void setMarketItemId(String value) {
        this.marketItemId = value;
    }

    public String getOrderId() {
        return this.orderId;
    }
    public void setOrderId(String value) {
        this.orderId = value;
    }

    public long getNickNameNo() {
        return this.nickNameNo;
    }
    public void setNickNameNo(long value) {
        this.nickNameNo = value;
    }

    public long getSenderNickNameNo() {
        return this.senderNickNameNo;
    }
    public void setSenderNickNameNo(long value) {
        this.senderNickNameNo = value;
    }

    public long getReceiverNickNameNo() {
        return this.receiverNickNameNo;
    }
    public void setReceiverNickNameNo(long value) {
        this.receiverNickNameNo = value;
    }

    public long getReceiverMemberNo() {
        return this.receiverMemberNo;
    }
    public void setReceiverMemberNo(long value) {
        this.receiverMemberNo = value;
    }

    public String getRequestId() {
        return this.requestId;
    }
    public void setRequestId(String value) {
        this.requestId = value;
    }

    public String getPayload() {
        return this.payload;
    }
    public void setPayload(String value) {
        this.payload = value;
    }

    public String getAuthCode() {
        return this.authCode;
    }
    public void setAuthCode(String value) {
        this.authCode = value;
    }

    public long getPurchaseTimestamp() {
        return this.purchaseTimestamp;
    }
    public void setPurchaseTimestamp(long value) {
        this.purchaseTimestamp = value;
    }

    public String getMarketItemType() {
        return marketItemType;
    }

    public void setMarketItemType(String marketItemType) {
        this.marketItemType = marketItemType;
    }
}
