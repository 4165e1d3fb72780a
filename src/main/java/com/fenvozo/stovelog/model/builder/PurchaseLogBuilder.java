/*
 * Builds the base event and then turns its action into a purchase. The type is set to "purchase",
 * and the parameters become the purchase fields, with null fields sent as "". Valid JSON passed to
 * setPurchaseData is added under the key "extra".
 */
package com.fenvozo.stovelog.model.builder;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.fenvozo.stovelog.model.data.ActionInfo;
import com.fenvozo.stovelog.model.data.Event;
import com.fenvozo.stovelog.model.data.PurchaseInfo;

public class PurchaseLogBuilder extends BaseLogBuilder {
    private String purchaseType = null;
    private String itemId = null;
    private String itemName = null;
    private String cashType = null;
    private String price = null;
    private String currency = null;

    private String purchaseData = null;

    public PurchaseLogBuilder setPurchaseType(String value) {
        purchaseType = value;
        return this;
    }

    public PurchaseLogBuilder setItemId(String value) {
        itemId = value;
        return this;
    }

    public PurchaseLogBuilder setItemName(String value) {
        itemName = value;
        return this;
    }

    public PurchaseLogBuilder setCashType(String value) {
        cashType = value;
        return this;
    }

    public PurchaseLogBuilder setPrice(String value) {
        price = value;
        return this;
    }

    public PurchaseLogBuilder setCurrency(String value) {
        currency = value;
        return this;
    }

    public PurchaseLogBuilder setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
        return this;
    }

    @Override
    public Event build() {
        Event event = super.build();

        PurchaseInfo purchase = new PurchaseInfo();

        purchase.setPurchase_type(purchaseType == null ? "" : purchaseType);
        purchase.setItem_id(itemId == null ? "" : itemId);
        purchase.setItem_name(itemName == null ? "" : itemName);
        purchase.setCash_type(cashType == null ? "" : cashType);
        purchase.setPrice(price == null ? "" : price);
        purchase.setCurrency(currency == null ? "" : currency);

        ActionInfo action = event.getAction_info();
        action.setAction_type("purchase");
        // This replaces the whole parameter object, so anything set through setActionParam or
        // putActionParam is dropped. When setAction supplied the ActionInfo, that caller's object
        // is modified in place.
        action.setAction_param(gson.fromJson(gson.toJson(purchase), JsonObject.class));
        if(purchaseData != null && purchaseData.trim().length() > 0) {
            try {
                // Text that is not valid JSON for Gson is caught and ignored, so the event is
                // still built without "extra".
                action.getAction_param().add("extra", gson.fromJson(purchaseData, JsonObject.class));
            }catch (JsonSyntaxException jse){

            }
        }
        event.setAction_info(action);

        return event;
    }
}
