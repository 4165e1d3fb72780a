/*
 * Request body carrying only the member number for cancelling an unregistration, set at
 * construction or later.
 */
package com.fenvozo.stovesdkcore.models;

public class UnregisterCancelEntity {
    private long member_no;

    public UnregisterCancelEntity(long member_no) {
        this.member_no = member_no;
    }

    public long getMember_no() {
        return member_no;
    }

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }
}
