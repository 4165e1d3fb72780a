/*
 * Pairs a game id with the live_yn usage flag; both strings are stored as given, with no check for
 * Y or N.
 */
package com.fenvozo.stovesdkcore.models;

public class PolicyUsableEntity {

    /**
     * 현재 사용여부 Usable : Y / Disabled : N
     */
    private String live_yn;
    private String game_id;

    public String getLive_yn() {
        return live_yn;
    }

    public void setLive_yn(String live_yn) {
        this.live_yn = live_yn;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

}
