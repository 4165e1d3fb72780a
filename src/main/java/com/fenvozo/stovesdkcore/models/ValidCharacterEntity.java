/*
 * Request body that names one character by number, with device info, for a character validity
 * check; its fields are set through setters.
 */
package com.fenvozo.stovesdkcore.models;

public class ValidCharacterEntity {
    private long            character_no;
    private DeviceInfo  device_info;

    public long getCharacter_no() {
        return character_no;
    }

    public void setCharacter_no(long character_no) {
        this.character_no = character_no;
    }

    public DeviceInfo getDevice_info() {
        return device_info;
    }

    public void setDevice_info(DeviceInfo device_info) {
        this.device_info = device_info;
    }
}
