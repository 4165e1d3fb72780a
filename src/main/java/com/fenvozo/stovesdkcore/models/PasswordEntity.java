/*
 * A write-only body filled by two setters; member_no stays 0 and password stays null until set.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Body of the password change call: member number and new password.
 */
public class PasswordEntity {
    private long member_no;
    private String password;

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
