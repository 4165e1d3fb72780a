/*
 * A plain data holder filled field by field from the login_info JSON, so the snake_case field
 * names must match its keys; the transfer token is the only value that can be changed after
 * reading.
 */
package com.fenvozo.stovesdkcore.data.qurare;

/**
 * The login_info object a Qurare transfer page hands over (read with Gson), written back to the
 * Qurare login file by QurareFile.overwriteLoginInfo.
 */
public class LoginInfoResult {
    private int login_type;
    private String transfer_token;
    private long member_no;
    private String nickname;

    public int getLogin_type() {
        return login_type;
    }

    public String getTransfer_token() {
        return transfer_token;
    }

    public void setTransfer_token(String transfer_token) {
        this.transfer_token = transfer_token;
    }

    public long getMember_no() {
        return member_no;
    }

    public String getNickname() {
        return nickname;
    }
}
