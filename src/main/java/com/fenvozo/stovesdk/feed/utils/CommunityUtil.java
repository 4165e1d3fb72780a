/*
 * Picks the cookie host for community web pages and decides whether the community is open, both
 * from keys in the OnlineSetting config map. getCommunityHost checks the URL against a configured
 * host list. When the list is missing, unreadable or has no match, it falls back to
 * getDefaultHost, which returns the URL's own host. isCommunityOpen combines an HTTP response code
 * with the STOVE_SOCIAL_TYPE setting.
 */
package com.fenvozo.stovesdk.feed.utils;

import android.text.TextUtils;

import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityUtil {

    private static final String TAG = "CommunityUtil";
    public static String getCommunityHost(String urlString){
        StoveLogger.i(TAG, "getCommunityHost urlString : "+urlString);

        // A missing key or an empty value skips parsing altogether and uses the URL's own host.
        if(!OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_WEB_COOKIE_HOST_LIST") ||
                TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_WEB_COOKIE_HOST_LIST"))) {
            return getDefaultHost(urlString);
        }

        String jsonString = "";
        try {
            // The config value is URL-encoded JSON shaped like {"host":[...]}, so it is decoded as
            // UTF-8 before parsing.
            jsonString = URLDecoder.decode(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_WEB_COOKIE_HOST_LIST"), "UTF-8");

            JSONObject hostListJson = new JSONObject(jsonString);
            JSONArray hostList = hostListJson.getJSONArray("host");
            for(int i = 0; i < hostList.length(); i++){
                // This is a substring match and the first match wins, so list order decides
                // between overlapping entries.
                if(urlString.contains(hostList.getString(i))){
                    return hostList.getString(i);
                }
            }
        } catch (Exception e) {
            // Any failure falls back to the URL's own host, including bad JSON, a missing "host"
            // array or a null urlString.
            e.printStackTrace();
            return getDefaultHost(urlString);
        }

        return getDefaultHost(urlString);
    }

    public static String getDefaultHost(String urlString){
        try {
            URL u= null;
            u = new URL(urlString);
            return u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // An unparsable URL yields a fixed domain with a leading dot instead of a host.
            return ".onstove.com";
        }
    }

    public static boolean isCommunityOpen(int responseCode) {
        // Success codes (200, 204, 206) mean open unless STOVE_SOCIAL_TYPE is FEED, ignoring case,
        // and an absent key also means open.
        if (responseCode == 200 || responseCode == 204 || responseCode == 206) {
            if(OnlineSetting.getInstance().getConfigInfo().containsKey("STOVE_SOCIAL_TYPE")) {
                return !"FEED".equalsIgnoreCase(OnlineSetting.getInstance().getConfigInfo().get("STOVE_SOCIAL_TYPE"));
            }
            return true;
        } else {
            // Any other code means closed unless STOVE_SOCIAL_TYPE is COMMUNITY.
            if(OnlineSetting.getInstance().getConfigInfo().containsKey("STOVE_SOCIAL_TYPE")) {
                return "COMMUNITY".equalsIgnoreCase(OnlineSetting.getInstance().getConfigInfo().get("STOVE_SOCIAL_TYPE"));
            }
            return false;
        }
    }
}
