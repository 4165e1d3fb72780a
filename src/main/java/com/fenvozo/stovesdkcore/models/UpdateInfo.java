/*
 * Describes an app update: an int code, a package name, a version, update and notice links, and a
 * heartbeat flag, all set through setters after the empty constructor.
 */
package com.fenvozo.stovesdkcore.models;

public class UpdateInfo {
    private int     update_code;
    private String  package_name;
    /**
     * Held as a String, so any comparison of versions is text-based unless callers parse it.
     */
    private String  update_version;
    private String  update_url;
    private String  notice_url;
    /**
     * The accessors isHeartbeat and setHeartbeat map to a bean property named heartbeat, which
     * starts false.
     */
    private boolean isHeartbeat;

    public UpdateInfo() {

    }

    public int getUpdate_code() {
        return update_code;
    }

    public void setUpdate_code(int update_code) {
        this.update_code = update_code;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(String update_version) {
        this.update_version = update_version;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public boolean isHeartbeat() {
        return isHeartbeat;
    }

    public void setHeartbeat(boolean heartbeat) {
        isHeartbeat = heartbeat;
    }
}
