/*
 * Login result that carries a LoginInfo and, optionally, update information and a character list
 * on top of the BaseResult fields. The six constructors form two groups of three. One group takes
 * the BaseResult id from the caller, and the other calls Stove.getLoginAPIId() when the instance
 * is built. Only login_info has accessors in this class; the other two fields are set only through
 * constructors.
 */
package com.fenvozo.stovesdkcore.models;

import com.fenvozo.stovesdkcore.data.Stove;

import java.util.ArrayList;

public class LoginModel extends BaseResult {

    private LoginInfo login_info = null;
    private UpdateInfo update_info = null;
    /**
     * Starts null and stays null unless one of the two constructors that take a list supplies one.
     */
    private ArrayList<CharacterInfoList> character_info_list = null;

    public LoginModel(int api_id, String apiName, int returnCode,
            String returnMessage, LoginInfo login_info) {
        super(api_id, apiName, returnCode, returnMessage);
        this.login_info = login_info;
    }

    public LoginModel(int api_id, String apiName, int returnCode,
            String returnMessage, LoginInfo login_info, UpdateInfo update_info) {
        super(api_id, apiName, returnCode, returnMessage);
        this.login_info = login_info;
        this.update_info = update_info;

    }

    public LoginModel(int api_id, String apiName, int returnCode,
            String returnMessage, LoginInfo login_info, UpdateInfo update_info,
            ArrayList<CharacterInfoList> character_info_list) {
        super(api_id, apiName, returnCode, returnMessage);
        this.login_info = login_info;
        this.update_info = update_info;
        this.character_info_list = character_info_list;

    }

    /**
     * Reads its id from Stove.getLoginAPIId() anew for each instance; login_info and update_info
     * stay null.
     */
    public LoginModel(String apiName, int returnCode,
            String returnMessage) {
        super(Stove.getLoginAPIId(), apiName, returnCode, returnMessage);
    }

    public LoginModel(String apiName, int returnCode,
            String returnMessage, LoginInfo login_info, UpdateInfo update_info) {
        super(Stove.getLoginAPIId(), apiName, returnCode, returnMessage);
        this.login_info = login_info;
        this.update_info = update_info;
    }

    public LoginModel(String apiName, int returnCode,
            String returnMessage, LoginInfo login_info, UpdateInfo update_info,
            ArrayList<CharacterInfoList> character_info_list) {
        super(Stove.getLoginAPIId(), apiName, returnCode, returnMessage);
        this.login_info = login_info;
        this.update_info = update_info;
        this.character_info_list = character_info_list;
    }

    public LoginInfo getLoginInfo() {
        return login_info;
    }

    public void setLoginInfo(LoginInfo login_info) {
        this.login_info = login_info;
    }
}
