package com.fenvozo.stovesdkcore.models.billing;

import com.fenvozo.stovesdkcore.iab.mycard.Response;

/**
 * The Confirm order entity is {@link Response}'s subclass.
 */
public class ConfirmOrderEntity extends Response {

    /**
     * The string fields, from_code included, stay null until set, since no default is given.
     */
    private String order_id;
    private String market_order_id;
    private String market_token_id;
    /**
     * The four account numbers start at -1, which marks them as unknown until a setter or
     * deserialization fills them in, so 0 is not the unset value here.
     */
    private long member_no = -1;
    private long nickname_no = -1;
    private long r_member_no = -1;
    private long r_nickname_no = -1;
    /**
     * The field names match their keys one to one, so renaming a field changes the key it is read
     * from.
     */
    private String from_code;


    /**
     * Get order Id.
     */
    public String getOrder_id() {
        return order_id;
    }


    /**
     * Set order Id
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Gets market order Id.
     */
    public String getMarket_order_id() {
        return market_order_id;
    }


    /**
     * Sets market order Id
     */
    public void setMarket_order_id(String market_order_id) {
        this.market_order_id = market_order_id;
    }

    /**
     * Get market token Id.
     */
    public String getMarket_token_id() {
        return market_token_id;
    }


    /**
     * Set market token id
     */
    public void setMarket_token_id(String market_token_id) {
        this.market_token_id = market_token_id;
    }

    /**
     * Get member no  -1  means unknown .
     */

    public long getMember_no() {
        return member_no;
    }


    /**
     * sets member no  -1 means unknown
     */
    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    /**
     * Get the nickname no with -1  means unknown.
     */
    public long getNickname_no() {
        return nickname_no;
    }


    /**
     * Sets the nickname no with -1 means unknown.
     */
    public void setNickname_no(long nickname_no) {
        this.nickname_no = nickname_no;
    }

    /**
     * Gets receiving the member no with -1 means unknown
     */
    public long getR_member_no() {
        return r_member_no;
    }


    /**
     * Sets receiving member No with -1 means unknown
     */
    public void setR_member_no(long r_member_no) {
        this.r_member_no = r_member_no;
    }


    /**
     * Gets receiving the nickname no with  -1 means unknown .
     */
    public long getR_nickname_no() {
        return r_nickname_no;
    }


    /**
     * Sets receiving the nickname no with -1 means unknown .
     */
    public void setR_nickname_no(long r_nickname_no) {
        this.r_nickname_no = r_nickname_no;
    }

    /**
     * Sets from code
     */
    public void setFrom_code(String from_code) {
        this.from_code = from_code;
    }

    /**
     * Gets from code
     */

    public String getFrom_code() {
        return from_code;
    }
}
