/*
 * Initialization result that carries a JSON configuration object and a game id on top of the
 * BaseResult fields. Both constructors pass 0 as the first BaseResult argument.
 */
package com.fenvozo.stovesdkcore.models;

import org.json.JSONObject;

public class InitializeModel extends BaseResult {
    private JSONObject config_info;
    private String stove_game_id;

    /**
     * In this short form, config_info and stove_game_id stay null, so callers must null-check them
     * before reading.
     */
    public InitializeModel(String apiName, int returnCode, String returnMessage) {
        super(0, apiName, returnCode, returnMessage);
    }

    public InitializeModel(String apiName, int returnCode, String returnMessage,
                           JSONObject config_info, String stove_game_id) {
        super(0, apiName, returnCode, returnMessage);
        this.config_info = config_info;
        this.stove_game_id = stove_game_id;
    }

    public JSONObject getConfig_info() {
        return config_info;
    }

    public void setConfig_info(JSONObject config_info) {
        this.config_info = config_info;
    }

    public String getStove_game_id() {
        return stove_game_id;
    }

    public void setStove_game_id(String stove_game_id) {
        this.stove_game_id = stove_game_id;
    }
}
