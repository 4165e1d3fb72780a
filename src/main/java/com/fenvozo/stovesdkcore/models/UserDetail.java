/*
 * Holds a user's profile details: nickname, email, status message, four pairs of profile image
 * URLs and a list of Account_Info entries. There is no constructor and no lazy creation, so every
 * field, the list included, is null until its setter runs. As a result getAccount_info can return
 * null, unlike RecentLoginInfo.getLoginList. Each getter returns the stored reference directly.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

public class UserDetail {

    private String                  nickname;
    /**
     * The profile image URLs come in four ordinal slots, first to fourth, each with a _b and an _s
     * variant, giving eight separate String fields with matching accessors.
     */
    private String                  profile_img_url_first_b;
    private String                  profile_img_url_first_s;
    private String                  profile_img_url_second_b;
    private String                  profile_img_url_second_s;
    private String                  profile_img_url_third_b;
    private String                  profile_img_url_third_s;
    private String                  profile_img_url_fourth_b;
    private String                  profile_img_url_fourth_s;
    /**
     * email and status_message are free text; this class applies no format check.
     */
    private String                  email;
    private String                  status_message;
    /**
     * Typed with Account_Info, which is a different type from the AccountInfo used by
     * RecentLoginInfo and the result classes.
     */
    private ArrayList<Account_Info> account_info;

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfile_img_url_first_b() {
        return this.profile_img_url_first_b;
    }

    public void setProfile_img_url_first_b(String profile_img_url_first_b) {
        this.profile_img_url_first_b = profile_img_url_first_b;
    }

    public String getProfile_img_url_first_s() {
        return this.profile_img_url_first_s;
    }

    public void setProfile_img_url_first_s(String profile_img_url_first_s) {
        this.profile_img_url_first_s = profile_img_url_first_s;
    }

    public String getProfile_img_url_second_b() {
        return this.profile_img_url_second_b;
    }

    public void setProfile_img_url_second_b(String profile_img_url_second_b) {
        this.profile_img_url_second_b = profile_img_url_second_b;
    }

    public String getProfile_img_url_second_s() {
        return this.profile_img_url_second_s;
    }

    public void setProfile_img_url_second_s(String profile_img_url_second_s) {
        this.profile_img_url_second_s = profile_img_url_second_s;
    }

    public String getProfile_img_url_third_b() {
        return this.profile_img_url_third_b;
    }

    public void setProfile_img_url_third_b(String profile_img_url_third_b) {
        this.profile_img_url_third_b = profile_img_url_third_b;
    }

    public String getProfile_img_url_third_s() {
        return this.profile_img_url_third_s;
    }

    public void setProfile_img_url_third_s(String profile_img_url_third_s) {
        this.profile_img_url_third_s = profile_img_url_third_s;
    }

    public String getProfile_img_url_fourth_b() {
        return this.profile_img_url_fourth_b;
    }

    public void setProfile_img_url_fourth_b(String profile_img_url_fourth_b) {
        this.profile_img_url_fourth_b = profile_img_url_fourth_b;
    }

    public String getProfile_img_url_fourth_s() {
        return this.profile_img_url_fourth_s;
    }

    public void setProfile_img_url_fourth_s(String profile_img_url_fourth_s) {
        this.profile_img_url_fourth_s = profile_img_url_fourth_s;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus_message() {
        return this.status_message;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    /**
     * Returns the held list itself, so adding or removing entries through it changes this object's
     * state.
     */
    public ArrayList<Account_Info> getAccount_info() {
        return this.account_info;
    }

    /**
     * Stores the caller's list reference as it is; later changes the caller makes to that list
     * show up here, and passing null clears the field.
     */
    public void setAccount_info(ArrayList<Account_Info> account_info) {
        this.account_info = account_info;
    }
}
