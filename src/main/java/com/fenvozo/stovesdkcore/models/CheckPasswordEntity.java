/*
 * A write-only request body: the three setters fill it, and nothing but serialization reads it
 * back.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Body of the password check call: member number, password and market game id.
 */
public class CheckPasswordEntity {
    /**
     * Stays 0 until setMember_no is called.
     */
    private long member_no;
    private String password;
    private String market_game_id;

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }
}
