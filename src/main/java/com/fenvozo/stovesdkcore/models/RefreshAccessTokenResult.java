/*
 * Result of a token refresh that carries a new access token, its expiry, a refresh token, account
 * data, and notice and update info on top of BaseResult. The constructor only passes the type code
 * and oat upward, so each added field stays null, or 0 for expires_in, until its setter runs.
 */
package com.fenvozo.stovesdkcore.models;

public class RefreshAccessTokenResult extends BaseResult {
    private String      access_token;
    /**
     * Stays 0 when never set, and callers cannot tell that apart from an explicit zero.
     */
    private int         expires_in;
    private AccountInfo account_info;
    private String      refresh_token;
    private NoticeInfo  notice_info;
    private UpdateInfo  update_info;

    public RefreshAccessTokenResult(int obType, String oat) {
        super(obType, oat);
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

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfo account_info) {
        this.account_info = account_info;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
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
