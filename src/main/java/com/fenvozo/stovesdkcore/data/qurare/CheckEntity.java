/*
 * Holds the fields of a check request. It pairs a transfer token with two member-number and
 * account-type pairs, the p_ pair and the s_ pair, plus a nested object carrying a market game id
 * and a member id. The constructor fills every field at once and builds the nested object from its
 * last two arguments. The setters then change single fields in place.
 */
package com.fenvozo.stovesdkcore.data.qurare;

public class CheckEntity {

    private String transfer_token;
    private long p_member_no;
    private int p_account_type;
    private long s_member_no;
    private int s_account_type;
    private RequestInfoEntity request_info;

    public CheckEntity( String transferToken, long p_member_no, int p_accountType, long s_member_no, int s_accountType, String market_game_id, String member_id ) {
        this.transfer_token = transferToken;
        this.p_member_no = p_member_no;
        this.p_account_type = p_accountType;
        this.s_member_no = s_member_no;
        this.s_account_type = s_accountType;
        // Each CheckEntity gets its own RequestInfoEntity here, so the nested object is never null
        // unless setRequest_info later replaces it with null.
        this.request_info = new RequestInfoEntity( market_game_id, member_id );
    }

    public String getTransfer_token() {
        return transfer_token;
    }

    public void setTransfer_token(String transfer_token) {
        this.transfer_token = transfer_token;
    }

    public long getP_member_no() {
        return p_member_no;
    }

    public void setP_member_no(long p_member_no) {
        this.p_member_no = p_member_no;
    }

    public int getP_account_type() {
        return p_account_type;
    }

    public void setP_account_type(int p_account_type) {
        this.p_account_type = p_account_type;
    }

    public long getS_member_no() {
        return s_member_no;
    }

    public void setS_member_no(long s_member_no) {
        this.s_member_no = s_member_no;
    }

    public int getS_account_type() {
        return s_account_type;
    }

    public void setS_account_type(int s_account_type) {
        this.s_account_type = s_account_type;
    }

    public RequestInfoEntity getRequest_info() {
        return request_info;
    }

    public void setRequest_info(RequestInfoEntity request_info) {
        this.request_info = request_info;
    }

    /**
     * Declared as an inner class rather than a static one, so each instance keeps a reference to
     * the CheckEntity that created it and can only be built through one, as the constructor above
     * does.
     */
    public class RequestInfoEntity {

        private String market_game_id;
        private String member_id;

        public RequestInfoEntity( String market_game_id, String member_id ) {
            this.market_game_id = market_game_id;
            this.member_id = member_id;
        }

        public String getMarket_game_id() {
            return market_game_id;
        }

        public void setMarket_game_id(String market_game_id) {
            this.market_game_id = market_game_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }
    }
}
