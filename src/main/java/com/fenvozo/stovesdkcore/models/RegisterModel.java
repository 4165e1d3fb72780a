/*
 * Result of a registration that wraps the registered login info and a character list around
 * BaseResult. Three constructors fix the type code at 4 and two take it from the caller; all five
 * set ui_num to 11, so only setUi_num changes it.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

public class RegisterModel extends BaseResult {
    private LoginInfo                   register_info;
    private int                         ui_num;

    /**
     * Set only by the two constructors that take a list; otherwise it is null.
     */
    private ArrayList<CharacterInfoList> character_info_list;

    /**
     * Sets register_info to null explicitly, the same value an unset reference field would hold.
     */
    public RegisterModel(String oat, int resultCode, String resultMessage) {
        super(4, oat, resultCode, resultMessage);
        this.ui_num = 11;
        this.register_info = null;
    }

    public RegisterModel(String oat, int resultCode, String resultMessage, LoginInfo register_info) {
        super(4, oat, resultCode, resultMessage);
        this.ui_num = 11;
        this.register_info = register_info;
    }

    public RegisterModel(String oat, int resultCode, String resultMessage, LoginInfo register_info, ArrayList<CharacterInfoList> character_info_list) {
        super(4, oat, resultCode, resultMessage);
        this.ui_num = 11;
        this.register_info = register_info;
        this.character_info_list = character_info_list;
    }

    /**
     * Unlike the other constructors, this one assigns register_info before ui_num; the order has
     * no effect because both are plain field writes.
     */
    public RegisterModel(int obType, String oat, int resultCode, String resultMessage, LoginInfo register_info) {
        super(obType, oat, resultCode, resultMessage);
        this.register_info = register_info;
        this.ui_num = 11;
    }

    public RegisterModel(int obType, String oat, int resultCode, String resultMessage, LoginInfo register_info, ArrayList<CharacterInfoList> character_info_list) {
        super(obType, oat, resultCode, resultMessage);
        this.register_info = register_info;
        this.ui_num = 11;
        this.character_info_list = character_info_list;
    }

    public LoginInfo getRegister_info() {
        return register_info;
    }

    public void setRegister_info(LoginInfo register_info) {
        this.register_info = register_info;
    }

    public int getUi_num() {
        return ui_num;
    }

    public void setUi_num(int ui_num) {
        this.ui_num = ui_num;
    }
}
