/*
 * A character record built with setters. Only the nickname number and world id can be read back;
 * every other field is write-only and leaves through serialization.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * One character of the member: nickname number and name, world, game, channel, profile image and dates.
 */
public class CharacterInfoList {
    /**
     * A long, so numbers beyond the int range are kept whole.
     */
    private long nickname_no;
    private String nickname;
    private String world_id;
    private String game_id;
    private String channel_id;
    private String profile_img_url;
    /**
     * reg_dt and upt_dt are longs holding whatever time value the setter receives; they are 0 when
     * never set.
     */
    private long reg_dt;
    private long upt_dt;

    public long getNickname_no() {
        return nickname_no;
    }

    public void setNickname_no(long nickname_no) {
        this.nickname_no = nickname_no;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWorld_id() {
        return world_id;
    }

    public void setWorld_id(String world_id) {
        this.world_id = world_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setProfile_img_url(String profile_img_url) {
        this.profile_img_url = profile_img_url;
    }

    public void setReg_dt(long reg_dt) {
        this.reg_dt = reg_dt;
    }

    public void setUpt_dt(long upt_dt) {
        this.upt_dt = upt_dt;
    }
}
