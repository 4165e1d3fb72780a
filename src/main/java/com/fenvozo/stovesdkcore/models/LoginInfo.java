/*
 * Holds a signed-in member's profile: account type, member number, nickname, id, profile image
 * address and game access token, plus p_-prefixed counterparts and email fields. The six-argument
 * constructor fills only the first group. The p_ and email fields stay null or zero until their
 * setters run, as does every field after the no-argument constructor.
 */
package com.fenvozo.stovesdkcore.models;

public class LoginInfo {

    private int account_type;
    /**
     * This is a long, while p_member_no below is a String, so the two cannot be compared without
     * conversion.
     */
    private long member_no;
    private String nickname;
    private String member_id;
    private String profile_img_url;
    /**
     * The only token held here; it is set by the six-argument constructor or by its setter.
     */
    private String game_access_token;

    private String p_member_no;
    private String p_member_id;
    private String p_nickname;

    private String email;
    /**
     * A flag kept as a string and stored as given, with no check on its content.
     */
    private String email_verify_yn;

    public LoginInfo(int account_type, long member_no,
                     String nickname, String member_id,
                     String profile_img_url, String game_access_token) {
        this.account_type = account_type;
        this.member_no = member_no;
        this.nickname = nickname;
        this.member_id = member_id;
        this.profile_img_url = profile_img_url;
        this.game_access_token = game_access_token;
    }

    public LoginInfo() {
    }

    /**
     * The first five fields use camelCase accessor names such as getAccountType and getMemberNo,
     * while the remaining fields keep snake_case names, so look up each accessor by its exact
     * name.
     */
    public int getAccountType() {
        return account_type;
    }

    public void setAccountType(int accountType) {
        this.account_type = accountType;
    }

    public long getMemberNo() {
        return member_no;
    }

    public void setMemberNo(long memberNo) {
        this.member_no = memberNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMemberId() {
        return member_id;
    }

    public void setMemberId(String memberId) {
        this.member_id = memberId;
    }

    public String getProfileImgUrl() {
        return profile_img_url;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profile_img_url = profileImgUrl;
    }

    public String getGame_access_token() {
        return game_access_token;
    }

    public void setGame_access_token(String game_access_token) {
        this.game_access_token = game_access_token;
    }

    public String getP_member_no() {
        return p_member_no;
    }

    public void setP_member_no(String p_member_no) {
        this.p_member_no = p_member_no;
    }

    public String getP_member_id() {
        return p_member_id;
    }

    public void setP_member_id(String p_member_id) {
        this.p_member_id = p_member_id;
    }

    public String getP_nickname() {
        return p_nickname;
    }

    public void setP_nickname(String p_nickname) {
        this.p_nickname = p_nickname;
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
}
