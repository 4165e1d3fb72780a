/*
 * Describes one purchasable item: its ids in the game and the market, amount, cash and decimal
 * prices with currency and tier, a subscription flag and a display name. It also carries an
 * isSyncIAB flag that starts false and changes only through setIsSyncIAB. Numeric fields stay 0
 * until set.
 */
package com.fenvozo.stovesdkcore.models;

public class ItemInfoModel {
    private int amount;
    private String game_id;
    private String item_id;
    /**
     * Integer price kept separately from the float price below; the two are set independently, and
     * nothing here keeps them consistent.
     */
    private int price_cash;
    /**
     * Stored as a float, so decimal amounts such as 0.1 are held approximately; take care when
     * comparing or displaying them.
     */
    private float price;
    private String currency;
    private int price_tier;
    private String market_id;
    private String market_item_id;
    private String subscribe_yn;
    private String name;

    private boolean isSyncIAB;

    public ItemInfoModel() {
        isSyncIAB = false;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public int getPrice_cash() {
        return price_cash;
    }

    public void setPrice_cash(int price_cash) {
        this.price_cash = price_cash;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getPrice_tier() {
        return price_tier;
    }

    public void setPrice_tier(int price_tier) {
        this.price_tier = price_tier;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getMarket_item_id() {
        return market_item_id;
    }

    public void setMarket_item_id(String market_item_id) {
        this.market_item_id = market_item_id;
    }

    public String getSubscribe_yn() {
        return subscribe_yn;
    }

    public void setSubscribe_yn(String subscribe_yn) {
        this.subscribe_yn = subscribe_yn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSyncIAB() {
        return isSyncIAB;
    }

    /**
     * The setter is named setIsSyncIAB while the getter is isSyncIAB, so code that looks for a
     * setSyncIAB pair will not find one.
     */
    public void setIsSyncIAB(boolean isSyncIAB) {
        this.isSyncIAB = isSyncIAB;
    }
}
