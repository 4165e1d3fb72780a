/*
 * Holds a guest book entry's ownership flag, member number and nickname number, each with a getter
 * and a setter.
 */
package com.fenvozo.stovesdk.feed.community.data;

public class GuestBookInfo {
    private boolean is_mine;
    /**
     * Member and nickname numbers are kept as strings, not numeric types.
     */
    private String member_no;
    private String nickname_no;

    public boolean is_mine() {
        return is_mine;
    }

    public void setIs_mine(boolean is_mine) {
        this.is_mine = is_mine;
    }

    public String getMember_no() {
        return member_no;
    }

    public void setMember_no(String member_no) {
        this.member_no = member_no;
    }

    public String getNickname_no() {
        return nickname_no;
    }

    public void setNickname_no(String nickname_no) {
        this.nickname_no = nickname_no;
    }
}
