package com.fenvozo.stovesdkcore.models.billing;

import com.google.gson.annotations.SerializedName;

/**
 * The Order entity holds the data of an order request.
 */
public class OrderEntity {
    private String market_item_id;
    /**
     * price and nation are strings and stay null when unset.
     */
    private String price;
    private String nation;
    /**
     * Every member and nickname number, the receiving ones included, defaults to -1 to mean unset;
     * tradeType instead defaults to 0.
     */
    private long member_no = -1;
    private long nickname_no = -1;
    private String product_info;
    private String payload;
    /**
     * Removing this annotation would change the key to receiveMemberNo and break the request
     * format.
     */
    @SerializedName("r_member_no")
    private long receiveMemberNo = -1;
    @SerializedName("r_nickname_no")
    private long receiveNicknameNo = -1;
    /**
     * tradeType has no -1 default, so an order where it is never set goes out with trade type 0.
     */
    @SerializedName("trade_type")
    private int tradeType;

    /**
     * Gets market item id
     *
     * @return marketItem id
     */
    public String getMarket_item_id() {
        return market_item_id;
    }

    /**
     * Sets market item id
     */
    public void setMarket_item_id(String market_item_id) {
        this.market_item_id = market_item_id;
    }

    /**
     * Gets Price
     */
    public String getPrice() {
        return price;
    }

    /**
     * Set price
     */

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Gets Nation
     */
    public String getNation() {
        return nation;
    }

    /**
     * Set nation
     */
    public void setNation(String nation) {
        this.nation = nation;
    }

    /**
     * Get member No
     */
    public long getMember_no() {
        return member_no;
    }

    /**
     * Set member no
     */

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    /**
     * Gets nickname no
     */
    public long getNickname_no() {
        return nickname_no;
    }

    /**
     * Set nickname no
     */
    public void setNickname_no(long nickname_no) {
        this.nickname_no = nickname_no;
    }

    /**
     * gets payload
     */

    public String getPayload() {
        return payload;
    }

    /**
     * set payload
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * Gets Receive memberNO
     */
    public long getReceiveMemberNo() {
        return receiveMemberNo;
    }

    /**
     * Sets Receive member no
     */
    public void setReceiveMemberNo(long receiveMemberNo) {
        this.receiveMemberNo = receiveMemberNo;
    }

    /**
     * Gets Receive nickname no
     */
    public long getReceiveNicknameNo() {
        return receiveNicknameNo;
    }

    /**
     * Sets receive nickname no
     */
    public void setReceiveNicknameNo(long receiveNicknameNo) {
        this.receiveNicknameNo = receiveNicknameNo;
    }

    /**
     * Gets Trade Type
     */
    public int getTradeType() {
        return tradeType;
    }

    /**
     * Set TradeType
     */
    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setProduct_info(String product_info) {
        this.product_info = product_info;
    }

    public String getProduct_info() {
        return product_info;
    }
}
