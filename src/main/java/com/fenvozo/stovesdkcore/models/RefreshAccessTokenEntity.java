/*
 * A write-only body filled by three setters. The DeviceInfo is held by reference, so changing it
 * before sending changes the body; unset fields stay null.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Body of the access token refresh call: refresh token, market game id and device info.
 */
public class RefreshAccessTokenEntity {
    private String refresh_token;
    private String market_game_id;
    private DeviceInfo device_info;

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }

    public void setDevice_info(DeviceInfo device_info) {
        this.device_info = device_info;
    }
}
