/*
 * Holds the account fields under snake_case names that match the keys of the returned and stored
 * data. Several fields, such as member_no and profile_img_url, have getters but no setters.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * The member account as the auth server returns it in account_info and as the login history
 * stores it.
 */
public class AccountInfo {
    private int account_type;
    private long member_no;
    private String member_id;
    private String account_nickname;
    private long nickname_no;
    private String profile_img_url;
    private String game_access_token;
    private String email;
    /**
     * Flags ending in _yn are kept as raw strings, so callers compare the text.
     */
    private String email_verify_yn;
    private String refresh_token;
    /**
     * pwd_policy_yn and game_first_play_yn are read-only here, because neither has a setter.
     */
    private String pwd_policy_yn;
    private String game_first_play_yn;

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    /**
     * Reads 0 until the field is filled, since a long field starts at zero.
     */
    public long getMember_no() {
        return member_no;
    }

    /**
     * Returns the same value as getMember_id; both accessors read member_id.
     */
    public String getMemberId() {
        return member_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getAccount_nickname() {
        return account_nickname;
    }

    public void setAccount_nickname(String account_nickname) {
        this.account_nickname = account_nickname;
    }

    /**
     * Reads nickname_no under a camel-case accessor name, unlike the snake_case accessors around
     * it.
     */
    public long getNicknameNo() {
        return nickname_no;
    }

    public void setNicknameNo(long nickname_no) {
        this.nickname_no = nickname_no;
    }

    public String getProfile_img_url() {
        return profile_img_url;
    }

    public String getGame_access_token() {
        return game_access_token;
    }

    public void setGame_access_token(String game_access_token) {
        this.game_access_token = game_access_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail_verify_yn() {
        return email_verify_yn;
    }

    public void setEmail_verify_yn(String email_verify_yn) {
        this.email_verify_yn = email_verify_yn;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getPwd_policy_yn() {
        return pwd_policy_yn;
    }

    public String getGame_first_play_yn() {
        return game_first_play_yn;
    }
}
