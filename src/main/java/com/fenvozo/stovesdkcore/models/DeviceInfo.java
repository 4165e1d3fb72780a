/*
 * A mutable bean filled field by field with setters and embedded in JoinEntity, LoginEntity and
 * RefreshAccessTokenEntity, so renaming a field changes the request body of all three. Every
 * value, including rooting and the country, is kept as a String with no checks, and unset fields
 * stay null.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Device description sent with init, login, join and token calls.
 */
public class DeviceInfo {
    private String transaction_id;
    private String device_id;
    private String device_name;
    private String language;
    private String mnc;
    private String mcc;
    private String os_name;
    private String os_version;
    private String rooting;
    private String country;
    private String adid;

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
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

    /**
     * mnc and mcc have setters but no getters; they leave only through serialization.
     */
    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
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

    /**
     * Stored as given, with no parsing into a boolean, so the text sent is whatever the caller
     * chose.
     */
    public void setRooting(String rooting) {
        this.rooting = rooting;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAdid() {
        return adid;
    }

    /**
     * Null until set, like every field here.
     */
    public void setAdid(String adid) {
        this.adid = adid;
    }
}
