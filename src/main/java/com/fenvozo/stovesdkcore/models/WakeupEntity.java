package com.fenvozo.stovesdkcore.models;

/**
 * The WakeupEntity holds the member number and the market game id.
 */
public class WakeupEntity {
    /**
     * The snake_case field names are kept as they stand; a JSON mapper that uses field names would
     * read and write these exact keys, so renaming them changes the wire format.
     */
    private long member_no;
    private String market_game_id;

    /**
     * Creates an WakeupEntity with the specified parameters.
     */
    public WakeupEntity(long member_no, String market_game_id) {
        // No checks are made, so a null market_game_id or any member_no value is stored as given.
        this.member_no = member_no;
        this.market_game_id = market_game_id;
    }

    /**
     * Gets member_no.
     *
     * @return the member_no.
     */
    public long getMember_no() {
        return member_no;
    }

    /**
     * Sets the member_no
     */
    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    /**
     * Gets market_game_id.
     *
     * @return the market_game_id.
     */
    public String getMarket_game_id() {
        return market_game_id;
    }

    /**
     * Sets the market_game_id
     */
    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }
}
