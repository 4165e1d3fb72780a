/*
 * A login request body with the same fields as JoinEntity, minus the terms list and plus
 * grant_type. Setters fill it and serialization reads it. The nested info objects and lists are
 * held by reference, so later changes to them alter the request. Unset strings and lists stay
 * null, and login_type stays 0.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.List;

/**
 * Body of the login call: login type, game, account, user and device info, Facebook accounts, push id and referrer.
 */
public class LoginEntity {
    private int login_type;
    private String market_game_id;
    private String game_version;
    private String member_id;
    private String password;
    private UserInfo user_info;
    private DeviceInfo device_info;
    /**
     * A list of app id and user id pairs; it may be empty, or null if never set.
     */
    private List<FbAccountInfo> fb_account_list;
    private String push_id;
    private String push_type;
    private String referrer;
    /**
     * Login by member id and password; sent with the body.
     */
    private String grant_type = "password";

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public void setDevice_info(DeviceInfo device_info) {
        this.device_info = device_info;
    }

    public void setFb_account_list(List<FbAccountInfo> fb_account_list) {
        this.fb_account_list = fb_account_list;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Returns the fixed "password" value; it is the only getter in the class.
     */
    public String getGrant_type() {
        return grant_type;
    }
}
