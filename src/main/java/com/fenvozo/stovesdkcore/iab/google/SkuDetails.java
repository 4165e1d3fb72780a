/*
 * Reads one product listing's JSON once, at construction, into fields that only the getters
 * expose.
 */
package com.fenvozo.stovesdkcore.iab.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one product, read from the JSON the billing service returns.
 */
public class SkuDetails {
    private String mItemType;
    private String mSku;
    private String mTitle;
    private String mPrice;
    private long mPriceAmountMicros;
    private String mPriceCurrencyCode;

    /**
     * Invalid JSON throws JSONException. Absent string keys become empty strings, and an absent
     * price_amount_micros becomes 0.
     */
    SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mItemType = itemType;
        mSku = o.optString("productId");
        mTitle = o.optString("title");
        mPrice = o.optString("price");
        // Micros are millionths of the currency unit, so 1990000 stands for 1.99 in
        // price_currency_code.
        mPriceAmountMicros = o.optLong("price_amount_micros");
        mPriceCurrencyCode = o.optString("price_currency_code");
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }
}
