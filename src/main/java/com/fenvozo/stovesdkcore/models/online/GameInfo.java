/*
 * Bean for the game section of the online settings: game and market IDs, launching zone, screen
 * orientation, push policy flags, push exposure type and three button display flags. It is filled
 * when OnlineSetting parses the downloaded configuration into SettingInfo. OnlineSetting then
 * checks that the IDs and the zone are present, that the zone is one it accepts and that the
 * orientation is in range. Only after those checks do its accessors read these values. Every
 * accessor here returns its field unchanged, except the push exposure type getter, which
 * normalises its value.
 */
package com.fenvozo.stovesdkcore.models.online;

import android.text.TextUtils;

public class GameInfo {
    private String STOVE_GAME_ID;
    private String STOVE_MARKET_GAME_ID;

    /**
     * Checked case-insensitively against a fixed set of zones by OnlineSetting, which returns it
     * lower-cased.
     */
    private String STOVE_LAUNCHING_ZONE;
    /**
     * Validation accepts only 0 to 2, which its error message names port, land and auto; any other
     * value fails the load.
     */
    private int STOVE_SCREEN_ORIENTATION;
    private boolean STOVE_POLICY_GAME_PUSH;
    private boolean STOVE_POLICY_NIGHT_PUSH;

    /**
     * Initial value, kept when nothing sets the field.
     */
    private String PUSH_EXPOSURE_TYPE = "INDIVIDUAL";


    /**
     * These three flags default to false when not set.
     */
    private boolean LOGOUT_BUTTON_DISPLAY_STATE;
    private boolean UNREGISTER_BUTTON_DISPLAY_STATE;
    private boolean WITHDRAW_BUTTON_DISPLAY_STATE;

    public String getSTOVE_GAME_ID() {
        return STOVE_GAME_ID;
    }

    public void setSTOVE_GAME_ID(String STOVE_GAME_ID) {
        this.STOVE_GAME_ID = STOVE_GAME_ID;
    }

    public String getSTOVE_MARKET_GAME_ID() {
        return STOVE_MARKET_GAME_ID;
    }

    public void setSTOVE_MARKET_GAME_ID(String STOVE_MARKET_GAME_ID) {
        this.STOVE_MARKET_GAME_ID = STOVE_MARKET_GAME_ID;
    }

    public String getSTOVE_LAUNCHING_ZONE() {
        return STOVE_LAUNCHING_ZONE;
    }

    public void setSTOVE_LAUNCHING_ZONE(String STOVE_LAUNCHING_ZONE) {
        this.STOVE_LAUNCHING_ZONE = STOVE_LAUNCHING_ZONE;
    }

    public int getSTOVE_SCREEN_ORIENTATION() {
        return STOVE_SCREEN_ORIENTATION;
    }

    public void setSTOVE_SCREEN_ORIENTATION(int STOVE_SCREEN_ORIENTATION) {
        this.STOVE_SCREEN_ORIENTATION = STOVE_SCREEN_ORIENTATION;
    }

    public boolean isSTOVE_POLICY_GAME_PUSH() {
        return STOVE_POLICY_GAME_PUSH;
    }

    public void setSTOVE_POLICY_GAME_PUSH(boolean STOVE_POLICY_GAME_PUSH) {
        this.STOVE_POLICY_GAME_PUSH = STOVE_POLICY_GAME_PUSH;
    }

    public boolean isSTOVE_POLICY_NIGHT_PUSH() {
        return STOVE_POLICY_NIGHT_PUSH;
    }

    public void setSTOVE_POLICY_NIGHT_PUSH(boolean STOVE_POLICY_NIGHT_PUSH) {
        this.STOVE_POLICY_NIGHT_PUSH = STOVE_POLICY_NIGHT_PUSH;
    }

    /**
     * Null or empty gives the default, so callers never get an empty value; otherwise the value is
     * upper-cased, e.g. "group" becomes "GROUP".
     */
    public String getPUSH_EXPOSURE_TYPE() {
        if (!TextUtils.isEmpty(PUSH_EXPOSURE_TYPE)) {
            return PUSH_EXPOSURE_TYPE.toUpperCase();
        }
        return "INDIVIDUAL";
    }

    public void setPUSH_EXPOSURE_TYPE(String PUSH_EXPOSURE_TYPE) {
        this.PUSH_EXPOSURE_TYPE = PUSH_EXPOSURE_TYPE;
    }

    public boolean isLOGOUT_BUTTON_DISPLAY_STATE() {
        return LOGOUT_BUTTON_DISPLAY_STATE;
    }

    public void setLOGOUT_BUTTON_DISPLAY_STATE(boolean LOGOUT_BUTTON_DISPLAY_STATE) {
        this.LOGOUT_BUTTON_DISPLAY_STATE = LOGOUT_BUTTON_DISPLAY_STATE;
    }

    public boolean isUNREGISTER_BUTTON_DISPLAY_STATE() {
        return UNREGISTER_BUTTON_DISPLAY_STATE;
    }

    public void setUNREGISTER_BUTTON_DISPLAY_STATE(boolean UNREGISTER_BUTTON_DISPLAY_STATE) {
        this.UNREGISTER_BUTTON_DISPLAY_STATE = UNREGISTER_BUTTON_DISPLAY_STATE;
    }

    public boolean isWITHDRAW_BUTTON_DISPLAY_STATE() {
        return WITHDRAW_BUTTON_DISPLAY_STATE;
    }

    public void setWITHDRAW_BUTTON_DISPLAY_STATE(boolean WITHDRAW_BUTTON_DISPLAY_STATE) {
        this.WITHDRAW_BUTTON_DISPLAY_STATE = WITHDRAW_BUTTON_DISPLAY_STATE;
    }
}
