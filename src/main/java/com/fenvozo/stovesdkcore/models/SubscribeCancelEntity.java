/*
 * Request body for cancelling a subscription, built in one step from a game id, member number,
 * item id, market id and code. Every field, member_no included, is a String, unlike the long
 * member_no in RegisterEntity and UnregisterEntity.
 */
package com.fenvozo.stovesdkcore.models;

public class SubscribeCancelEntity {
    private String game_id;
    private String member_no;
    private String item_id;
    private String market_id;
    private String code;

    /**
     * Arguments are assigned in declaration order; swapping two String arguments still compiles,
     * so check the order at call sites.
     */
    public SubscribeCancelEntity(String game_id, String member_no, String item_id, String market_id, String code) {
        this.game_id = game_id;
        this.member_no = member_no;
        this.item_id = item_id;
        this.market_id = market_id;
        this.code = code;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getMember_no() {
        return member_no;
    }

    public void setMember_no(String member_no) {
        this.member_no = member_no;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
