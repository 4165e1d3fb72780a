/*
 * A result built for the game, not parsed. Both constructors take the api id from getLoginAPIId(),
 * so it carries the same api id as a login result. The short form leaves the login, update and
 * character data null for failures.
 */
package com.fenvozo.stovesdkcore.models;

import com.fenvozo.stovesdkcore.data.Stove;

import java.util.ArrayList;

/**
 * Result of loading another account in place of the current one; carries the same login data as
 * LoginModel under the login api id.
 */
public class ChangeUserModel extends BaseResult {
    private LoginInfo login_info;
    private UpdateInfo update_info;
    private ArrayList<CharacterInfoList> character_info_list;

    public ChangeUserModel(String requestId, int returnCode, String returnMessage) {
        super(Stove.getLoginAPIId(), requestId, returnCode, returnMessage);
    }

    /**
     * Stores the passed references as they are; the list is not copied.
     */
    public ChangeUserModel(String requestId, int returnCode, String returnMessage, LoginInfo login_info,
                           UpdateInfo update_info, ArrayList<CharacterInfoList> character_info_list) {
        super(Stove.getLoginAPIId(), requestId, returnCode, returnMessage);
        this.login_info = login_info;
        this.update_info = update_info;
        this.character_info_list = character_info_list;
    }
}
