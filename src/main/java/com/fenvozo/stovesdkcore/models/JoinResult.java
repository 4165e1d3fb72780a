/*
 * Account creation response: account details, an access token with its lifetime, and optional
 * notice and update information, on top of the code and message passed to BaseResult. All these
 * fields start unset and are filled through setters.
 */
package com.fenvozo.stovesdkcore.models;

public class JoinResult extends BaseResult {

    private AccountInfo account_info;
    private String access_token;
    /**
     * Stays 0 until setExpires_in is called, so a 0 may also mean the value was never filled.
     */
    private int expires_in;
    private NoticeInfo notice_info;
    private UpdateInfo update_info;

    public JoinResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfo account_info) {
        this.account_info = account_info;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public NoticeInfo getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(NoticeInfo notice_info) {
        this.notice_info = notice_info;
    }

    public UpdateInfo getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(UpdateInfo update_info) {
        this.update_info = update_info;
    }
}
