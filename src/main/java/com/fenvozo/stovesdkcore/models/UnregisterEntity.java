/*
 * Request body for unregistering a member: the member number, a market game id and a drop type
 * code, each filled through setters.
 */
package com.fenvozo.stovesdkcore.models;

public class UnregisterEntity {
    private long    member_no;
    private String  market_game_id;
    /**
     * An int code that defaults to 0; this class puts no range on it.
     */
    private int     drop_type;

    public UnregisterEntity() {

    }

    public String getMarket_game_id() {
        return market_game_id;
    }

    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }

    public long getMember_no() {
        return member_no;
    }

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    public int getDrop_type() {
        return drop_type;
    }

    public void setDrop_type(int drop_type) {
        this.drop_type = drop_type;
    }
}
