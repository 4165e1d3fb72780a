/*
 * A read-only item: its fields come from deserialization, with event_no 0 and url null when
 * absent.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * One banner of the ads popup list: its event number and the page address shown.
 */
public class PopupAds {
    private long event_no;
    private String url;

    public long getEvent_no() {
        return event_no;
    }

    public String getUrl() {
        return url;
    }
}
