/*
 * Login response holder: account, notice and update details, a character list, access and refresh
 * tokens with a lifetime, a withdrawal date string and a parent number. Construction passes only
 * the code and message to BaseResult. Every other field stays null or 0 until its setter is
 * called, and setters store values as given, including list references.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

public class LoginResult extends BaseResult {

    private AccountInfo account_info;
    private NoticeInfo notice_info;
    private ArrayList<CharacterInfoList> character_info_list;
    private UpdateInfo update_info;
    private String access_token;
    private String refresh_token;
    /**
     * A date kept as an unparsed String; it is null unless setWithdrawal_dt was called.
     */
    private String withdrawal_dt;
    /**
     * Defaults to 0, so an unset value and a real zero look the same to callers.
     */
    private long parent_no;
    /**
     * Lifetime for access_token; nothing here converts it, so its unit is whatever the sender
     * supplied.
     */
    private int expires_in;

    public LoginResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public ArrayList<CharacterInfoList> getCharacter_info_list() {
        return character_info_list;
    }

    public void setCharacter_info_list(ArrayList<CharacterInfoList> character_info_list) {
        this.character_info_list = character_info_list;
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

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getWithdrawal_dt() {
        return withdrawal_dt;
    }

    public void setWithdrawal_dt(String withdrawal_dt) {
        this.withdrawal_dt = withdrawal_dt;
    }

    public long getParent_no() {
        return parent_no;
    }

    public void setParent_no(long parent_no) {
        this.parent_no = parent_no;
    }
}
