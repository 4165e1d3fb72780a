/*
 * Built once per arrived message and never changed; the api id is fixed at 14.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * A push message handed to the game when it arrives (api 14): title, message, link and the raw
 * extras.
 */
public class ReceivePushModel extends BaseResult {
    private String title;
    private String message;
    private String link_url;
    private String extras;

    public ReceivePushModel(String title, String message, String link_url, String extras) {
        // A pushed message has no request id, so it is null, with code 0 and message "Success".
        super(14, null, 0, "Success");
        this.title = title;
        this.message = message;
        this.link_url = link_url;
        this.extras = extras;
    }
}
