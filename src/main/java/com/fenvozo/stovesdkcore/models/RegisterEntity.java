/*
 * Request body for account registration: the entered game id, member id and password, plus join
 * type values, user and device info and a member number. It has only a no-argument constructor, so
 * every field is filled through setters, and unset fields stay null or 0.
 */
package com.fenvozo.stovesdkcore.models;

public class RegisterEntity {
    private String          market_game_id;   // 입력
    private String          member_id;        // 입력
    private String          password;         // 입력
    /**
     * Both join type fields are plain ints that default to 0; this class puts no range on them.
     */
    private int             join_type;        // 중복 가입 관련 플래그
    private int             prev_join_type;   // 이전 가입 type
    private UserInfo        user_info;
    /**
     * A primitive long, so it holds 0 rather than null when setMember_no is never called.
     */
    private long            member_no;        // 중복가입자 member_no
    private DeviceInfo      device_info;

    public RegisterEntity() {

    }

    public String getMarket_game_id() {
        return market_game_id;
    }

    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getJoin_type() {
        return join_type;
    }

    public void setJoin_type(int join_type) {
        this.join_type = join_type;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public long getMember_no() {
        return member_no;
    }

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    public DeviceInfo getDevice_info() {
        return device_info;
    }

    public void setDevice_info(DeviceInfo device_info) {
        this.device_info = device_info;
    }

    public int getPrev_join_type() {
        return prev_join_type;
    }

    public void setPrev_join_type(int prev_join_type) {
        this.prev_join_type = prev_join_type;
    }
}
