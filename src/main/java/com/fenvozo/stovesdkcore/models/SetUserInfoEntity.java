/*
 * Request body for changing user info: a change type and a message tied to a member number and two
 * game ids. No constructor is declared, so the implicit one leaves change_type and member_no at 0
 * and the strings null until they are set.
 */
package com.fenvozo.stovesdkcore.models;

public class SetUserInfoEntity {
    /**
     * An int code; this class puts no limit on its values.
     */
    private int     change_type;
    private String  change_message;
    private long    member_no;
    private String  market_game_id;
    private String  game_id;

    public int getChange_type() {
        return change_type;
    }

    public void setChange_type(int change_type) {
        this.change_type = change_type;
    }

    public String getChange_message() {
        return change_message;
    }

    public void setChange_message(String change_message) {
        this.change_message = change_message;
    }

    public long getMember_no() {
        return member_no;
    }

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    public String getMarket_game_id() {
        return market_game_id;
    }

    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
