/*
 * Token holder read from JSON. It also records, outside the JSON, when it was built, so the expiry
 * can be given as a date.
 */
package com.fenvozo.stovesdk.feed.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The "context" of a community token response: the online access token, its refresh token and
 * its lifetime in seconds. Field names match the JSON keys.
 */
public class FeedAccessTokenContext {
    private String access_token;
    private String refresh_token;
    private long expire_in;

    /** When this object was made, that is when the response arrived. Not part of the JSON. */
    private transient long receivedAt = System.currentTimeMillis();

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpire_in() {
        return expire_in;
    }

    /**
     * The moment the access token expires (arrival time plus expire_in seconds), as
     * "yyyy-MM-dd HH:mm:ss" local time.
     */
    public String getExpireToDateString() {
        // Example: expire_in 3600 received at time t gives t + 3,600,000 ms. The 1000L keeps the
        // multiplication in long, and a missing expire_in stays 0, which gives the arrival time
        // itself.
        Date expire = new Date(receivedAt + expire_in * 1000L);
        // Locale.US keeps the digits ASCII whatever the device language; the time zone is the
        // device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(expire);
    }
}
