/*
 * Filled by deserialization and read through getters. isHeartbeat alone has a setter, so code can
 * mark a notice as coming from a heartbeat after parsing.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Notice sent by the auth server with a login or heartbeat answer: code, title, message and page.
 */
public class NoticeInfo {
    private int notice_code;
    private String notice_title;
    private String notice_message;
    private String notice_url;
    /**
     * Defaults to false, so a notice counts as non-heartbeat unless setHeartbeat(true) runs.
     */
    private boolean isHeartbeat;

    public int getNotice_code() {
        return notice_code;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public String getNotice_message() {
        return notice_message;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public boolean isHeartbeat() {
        return isHeartbeat;
    }

    public void setHeartbeat(boolean heartbeat) {
        isHeartbeat = heartbeat;
    }
}
