/*
 * Saves the feed access token, refresh token and expiry into a private SharedPreferences file, and
 * reads the access token back. setFeedAccessToken writes nothing unless the token context passes
 * every check. Each field has its own key, and all fields are written in one editor commit.
 */
package com.fenvozo.stovesdk.feed.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.stovesdk.feed.data.FeedAccessTokenContext;

/**
 * feed shared Context 저장/획득
 */
public class QosFeedPreference {
    private static final String FEED_ACCESS_TOKEN = "OosFeedAccessToken";
    private static final String FEED_REFRESH_TOKEN = "OosFeedRefreshToken";
    private static final String FEED_ACCESS_TOKEN_EXPIRE_IN = "OosFeedAccessTokenExpireIn";

    private static final String QOS_FEED_SHARED_PREFERENCE = "qos_feed_shared_preference";

    private static SharedPreferences openQosFeedPreference(Context context) {
        return context.getSharedPreferences(QOS_FEED_SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void setFeedAccessToken(Context context, FeedAccessTokenContext feedAccessTokenContext) {
        // Each rejected case returns before touching storage, so previously saved values stay in
        // place; an expiry of zero is still accepted.
        if(feedAccessTokenContext == null){
            return;
        }

        if(QosFeedUtils.isEmptyOrNullString(feedAccessTokenContext.getAccess_token())){
            return;
        }

        if(QosFeedUtils.isEmptyOrNullString(feedAccessTokenContext.getRefresh_token())){
            return;
        }

        if(feedAccessTokenContext.getExpire_in() < 0){
            return;
        }

        SharedPreferences pref = openQosFeedPreference(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(FEED_ACCESS_TOKEN, feedAccessTokenContext.getAccess_token());
        editor.putString(FEED_REFRESH_TOKEN, feedAccessTokenContext.getRefresh_token());
        // The expiry is stored as the date string from getExpireToDateString, not as the raw
        // expire_in number.
        editor.putString(FEED_ACCESS_TOKEN_EXPIRE_IN, feedAccessTokenContext.getExpireToDateString());
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static String getFeedAccessToken(Context context) {
        // The method returns null for a null context and an empty string when no token was ever
        // saved, so callers must handle both.
        if (context == null) {
            return null;
        }

        SharedPreferences pref = openQosFeedPreference(context);
        if (pref == null) {
            return null;
        }

        return pref.getString(FEED_ACCESS_TOKEN, "");
    }
}
