/*
 * A plain holder of device identity values that are sent with events. Every field starts null and
 * changes only through its setter, with no checks or conversions, so a null or empty value passes
 * through as given.
 */
package com.fenvozo.stovelog.model.data;

/**
 * Device identity sent with every event. Field names are the JSON keys.
 */
public class IDEngine {
    private String adid;
    private String country;
    private String device_id;
    private String device_name;
    private String language;
    private String os_name;
    private String os_version;
    /**
     * Stored as a string, not a boolean; whatever text the setter receives is kept.
     */
    private String rooting;
    /**
     * The only nested object. It is written as its own object under the device_size key.
     */
    private ScreenSize device_size;
    private String user_agent;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOs_name() {
        return os_name;
    }

    public void setOs_name(String os_name) {
        this.os_name = os_name;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getRooting() {
        return rooting;
    }

    public void setRooting(String rooting) {
        this.rooting = rooting;
    }

    public ScreenSize getDevice_size() {
        return device_size;
    }

    public void setDevice_size(ScreenSize device_size) {
        // Stores the reference it is given, so later changes to that ScreenSize show up here.
        this.device_size = device_size;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }
}
