/*
 * Plain data holder for the parameters of one purchase event. It has six text fields, each with a
 * getter and a setter. The caller fills them, and the field names become the JSON keys, so
 * renaming a field changes the key that is sent.
 */
package com.fenvozo.stovelog.model.data;

/**
 * Purchase details sent as the action_param of a purchase event. Field names are the JSON keys.
 */
public class PurchaseInfo {
    private String purchase_type;
    private String item_id;
    private String item_name;
    private String cash_type;
    /**
     * The price is kept as text, not as a number. Whatever format the caller sets is what the JSON
     * carries, and nothing here parses or range-checks it.
     */
    private String price;
    private String currency;

    public String getPurchase_type() {
        return purchase_type;
    }

    public void setPurchase_type(String purchase_type) {
        this.purchase_type = purchase_type;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getCash_type() {
        return cash_type;
    }

    public void setCash_type(String cash_type) {
        this.cash_type = cash_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
