package com.fenvozo.stovesdkcore.models.billing;

/**
 * The ItemInfoResultContext  is a response result data context  .
 */
public class ItemInfoResultContext {

    /**
     * Flags, periods and prices are kept as raw strings, so subscribe_yn and grace_period get no
     * parsing or validation here.
     */
    private String subscribe_yn;
    private String grace_period;
    /**
     * price_cash and price_tier are int fields and read as 0 when absent, which cannot be told
     * apart from a real zero.
     */
    private int price_cash;
    /**
     * The price is a string next to the numeric price_cash; the two are stored separately and
     * never checked against each other.
     */
    private String price;
    private String item_type;
    private String game_id;
    private String item_id;
    private String market_item_id;
    /**
     * The getters use camel-case names while the fields keep snake_case; the field names, not the
     * method names, decide the keys a field-based mapper uses.
     */
    private int price_tier;
    private String name;
    private String market_id;
    private String currency;

    /**
     * Gets grace_period
     *
     * @return grace_period
     */
    public String getGrace_period() {
        return grace_period;
    }

    /**
     * Sets the grace_period.
     */
    public void setGrace_period(String grace_period) {
        this.grace_period = grace_period;
    }

    /**
     * Gets subscribe_yn
     */
    public String getSubscribe_yn() {
        return subscribe_yn;
    }

    /**
     * Sets the subscribe_yn
     */
    public void setSubscribe_yn(String subscribe_yn) {
        this.subscribe_yn = subscribe_yn;
    }


    /**
     * Gets price .
     *
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * Sets the price
     */
    public void setPrice(String price) {
        this.price = price;
    }


    /**
     * Gets price_cash .
     *
     * @return the price_cash
     */
    public int getPriceCash() {
        return price_cash;
    }

    /**
     * Sets the price_cash
     */
    public void setPriceCash(int price_cash) {
        this.price_cash = price_cash;
    }

    /**
     * Gets item_type .
     *
     * @return the item_type
     */
    public String getItemType() {
        return item_type;
    }

    /**
     * Sets the item_type
     */
    public void setItemType(String item_type) {
        this.item_type = item_type;
    }

    /**
     * Gets game_id.
     *
     * @return the game_id
     */
    public String getGameID() {
        return game_id;
    }

    /**
     * Sets the game_id
     */
    public void setGameID(String game_id) {
        this.game_id = game_id;
    }

    /**
     * Gets item_id.
     *
     * @return the item_id
     */
    public String getItemID() {
        return item_id;
    }

    /**
     * Sets the item_id
     */
    public void setItemID(String item_id) {
        this.item_id = item_id;
    }

    /**
     * Gets market_item_id.
     *
     * @return the market_item_id.
     */
    public String getMarketItemID() {
        return market_item_id;
    }

    /**
     * Sets the market_item_id
     */
    public void setMarketItemID(String market_item_id) {
        this.market_item_id = market_item_id;
    }

    /**
     * Gets price_tier.
     *
     * @return the price_tier.
     */
    public int getPriceTier() {
        return price_tier;
    }

    /**
     * Sets the price_tier
     */
    public void setPriceTier(int price_tier) {
        this.price_tier = price_tier;
    }

    /**
     * Gets name.
     *
     * @return the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name in the response result
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets market_id in the response result
     *
     * @return the market_id
     */
    public String getMarket_id() {
        return market_id;
    }

    /**
     * Sets market_id in the response result
     */
    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    /**
     * Gets currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Sets currency in the response result
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
