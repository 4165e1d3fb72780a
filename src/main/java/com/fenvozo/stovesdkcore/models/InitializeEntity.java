/*
 * Holds the values sent when the SDK initializes: game and version identifiers, push registration
 * details, a referrer string and a DeviceInfo object. It is a plain mutable holder with one getter
 * and setter per field and no validation, so every field stays null until its setter is called.
 */
package com.fenvozo.stovesdkcore.models;

public class InitializeEntity {
    private String market_game_id;
    private String game_version;
    private String push_id;
    private String push_type;
    private String referrer;
    /**
     * The DeviceInfo object is stored by reference, so later changes to that object are seen
     * through this entity.
     */
    private DeviceInfo device_info;

    public String getMarket_game_id() {
        return market_game_id;
    }

    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }

    public String getGame_version() {
        return game_version;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public DeviceInfo getDevice_info() {
        return device_info;
    }

    public void setDevice_info(DeviceInfo device_info) {
        this.device_info = device_info;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
