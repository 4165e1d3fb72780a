/*
 * Root object the downloaded configuration JSON is parsed into by OnlineSetting: a game section, a
 * STOVE section and a map of further string settings. Validation requires the first two to be
 * present but never checks the map, which may be null.
 */
package com.fenvozo.stovesdkcore.models.online;

import java.util.HashMap;

public class SettingInfo {
    private GameInfo GAME_INFO;
    private StoveInfo STOVE_INFO;
    private HashMap<String, String> CONFIG_INFO;

    public GameInfo getGAME_INFO() {
        return GAME_INFO;
    }

    public void setGAME_INFO(GameInfo GAME_INFO) {
        this.GAME_INFO = GAME_INFO;
    }

    public StoveInfo getSTOVE_INFO() {
        return STOVE_INFO;
    }

    public void setSTOVE_INFO(StoveInfo STOVE_INFO) {
        this.STOVE_INFO = STOVE_INFO;
    }

    public HashMap<String, String> getCONFIG_INFO() {
        return CONFIG_INFO;
    }

    public void setCONFIG_INFO(HashMap<String, String> CONFIG_INFO) {
        this.CONFIG_INFO = CONFIG_INFO;
    }
}
