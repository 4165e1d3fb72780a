/*
 * Result for a web shop purchase that stores an item id and then calls setOb_type with 28.
 */
package com.fenvozo.stovesdkcore.models;

public class PurchaseWebShopResult extends BaseResult {

    private String item_id;

    public PurchaseWebShopResult(int obType, String oat, String item_id) {
        super(obType, oat);
        this.item_id = item_id;
        this.setOb_type(28);
    }
}
