package com.fenvozo.stovesdkcore.models;

/**
 * Body of the email verification call: member number and email.
 */
public class VerifyEmailEntity {
    private long member_no;
    private String email;

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
