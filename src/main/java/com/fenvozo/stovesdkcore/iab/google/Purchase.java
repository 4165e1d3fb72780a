/*
 * Parses one purchase JSON into fields once, at construction, and keeps the raw text beside them.
 * The item type comes from the caller, not from the JSON.
 */
package com.fenvozo.stovesdkcore.iab.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it; the original JSON is kept as received.
 */
public class Purchase {
    private String mItemType;
    private String mOrderId;
    private String mSku;
    private String mDeveloperPayload;
    private String mToken;
    private String mOriginalJson;

    /**
     * Malformed JSON throws JSONException here, so no Purchase is ever built from it.
     */
    Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // optString gives an empty string for an absent key, so a missing field reads as empty and
        // never as null; a missing productId makes the sku empty too.
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }
}
