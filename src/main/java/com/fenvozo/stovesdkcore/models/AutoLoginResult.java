/*
 * A parsed server answer whose fields are filled by deserialization and only read through getters.
 * The constructor sets just the inherited return code and message, leaving the api id 0 and the
 * request id null.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

/**
 * Answer of the token login calls (autologin, valid_authcode, social login): account, tokens,
 * notices, update info and characters. expires_in is kept as text.
 */
public class AutoLoginResult extends BaseResult {
    private AccountInfo account_info;
    private String access_token;
    /**
     * Kept as a String, so callers must parse it themselves, unlike CertifiedEmailResult's long
     * expires_in.
     */
    private String expires_in;
    private NoticeInfo notice_info;
    private UpdateInfo update_info;
    /**
     * An ArrayList rather than a List, so the parsed list is concrete; it is null when the answer
     * has no list.
     */
    private ArrayList<CharacterInfoList> character_info_list;
    /**
     * Stays 0 when the answer carries no parent_no.
     */
    private long parent_no;
    private String withdrawal_dt;

    public AutoLoginResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public NoticeInfo getNotice_info() {
        return notice_info;
    }

    public UpdateInfo getUpdate_info() {
        return update_info;
    }

    public ArrayList<CharacterInfoList> getCharacter_info_list() {
        return character_info_list;
    }

    public long getParent_no() {
        return parent_no;
    }

    public String getWithdrawal_dt() {
        return withdrawal_dt;
    }
}
