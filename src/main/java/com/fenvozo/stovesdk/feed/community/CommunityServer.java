/*
 * Holds the timeout, response keys and endpoint names used by community requests, plus a builder
 * that joins the play API base, a root and a versioned target.
 */
package com.fenvozo.stovesdk.feed.community;

import com.fenvozo.stovesdk.feed.network.App;

public class CommunityServer {

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Constants
    //////////////////////////////////////////////////////////////////////////////////////////////
    public static final int RESPONSE_TIME_OUT = 15 * 1000;

    public final static String KEY_RETURN_CODE = "return_code";
    public final static String KEY_RETURN_MESSAGE = "return_message";

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  API Type
    //////////////////////////////////////////////////////////////////////////////////////////////
    public static final String API_ROOT_GAMEINFO = "/gameinfo";
    /**
     * These names are appended directly to App.QOS_API, except CreateCharacterImage, which goes
     * through getUrl.
     */
    public static final String API_CREATE_FEED_MEDIA = "CreateFeedMedia";
    public static final String API_CREATE_CHARACTER_IMAGE = "CreateCharacterImage";
    public static final String API_GET_ONLINE_ACCESS_TOKEN = "GetOnlineAccessToken";
    public static final String API_GET_RE_ONLINE_ACCESS_TOKEN = "GetReOnlineAccessToken";

    /**
     * Inserts only "/v1/" between root and target, so root needs a leading slash, e.g.
     * ("/gameinfo", "CreateCharacterImage") gives base + "/gameinfo/v1/CreateCharacterImage".
     */
    public static String getUrl(String root, String target) {
        StringBuilder sb = new StringBuilder();
        sb.append(App.PLAY_STOVE_API).append(root).append("/v1/").append(target);
        return sb.toString();
    }
}
