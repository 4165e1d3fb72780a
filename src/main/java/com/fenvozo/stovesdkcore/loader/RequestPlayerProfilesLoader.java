/*
 * Reads, updates and deletes player profiles and looks up other players' profiles, choosing the
 * HTTP method, URL and response class from the integer type in params. Two base URLs are prepared:
 * the general profile URL and a character URL formatted with the character_id from params. Headers
 * carry a JSON content type and the online access token as authorization. The id and field lists
 * are read from params with spaces stripped. The result is a PlayerProfilesEntity, a
 * PlayerProfilesOtherEntity or null, and exceptions end in loadFail(39001).
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.PlayerProfilesEntity;
import com.fenvozo.stovesdkcore.models.PlayerProfilesOtherEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Typed with Object because cases 8 and 9 return PlayerProfilesOtherEntity while the others return
 * PlayerProfilesEntity; callers must cast according to the type they sent.
 */
public class RequestPlayerProfilesLoader extends LoadTask<Object> {
    private static final String TAG = "RequestPlayerProfilesLoader";

    private Context context;
    private String onlineAccessToken;
    private JSONObject params;

    public RequestPlayerProfilesLoader(Context context, JSONObject params, String accessToken, OnLoadListener<Object> listener) {
        super(listener);
        this.context = context;
        this.onlineAccessToken = accessToken;
        this.params = params;
    }

    @Override
    public Object onTask() {
        try {
            return requestProfile();
        } catch (Exception e) {
        }
        loadFail(39001, "Network Error.");
        return null;
    }

    /**
     * 프로필 조회, 수정, 삭제
     */
    private Object requestProfile() {
        StoveLogger.d(TAG, "requestProfile()");
        // All inputs start as "", and optString also returns "" for missing keys, so an absent key
        // leaves its value empty rather than null.
        String profileUrl, playerProfilesUrl, requestBody = "", fields = "", memberIds = "", characterIds = "";
        Object result = null;

        HashMap<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        // The token is sent as the authorization value exactly as given, with no scheme prefix
        // added here.
        headers.put("authorization", onlineAccessToken);
        headers.put("accept", "application/json");

        if (params != null) {
            // optInt falls back to 0 when type is missing or not a number, so such params issue
            // the case 0 PUT to the character URL.
            int type = params.optInt("type");
            profileUrl = StoveURL.STOVE_SERVER_URL_PLAYER_PROFILE;
            // The character URL is built even for types that use only profileUrl; a missing
            // character_id formats in as an empty string.
            playerProfilesUrl = String.format(StoveURL.STOVE_SERVER_URL_PLAYER_PROFILE_CHARACTER, params.optString("character_id"));

            if (!TextUtils.isEmpty(params.optString("profile").toString())) {
                requestBody = params.optString("profile").toString();
            }

            if (!TextUtils.isEmpty(params.optString("fields").toString())) {
                // Spaces are removed from the list, for example "nickname, level" becomes
                // "nickname,level" before being sent as the fields parameter.
                fields = params.optString("fields").toString().replace(" ", "");
            }

            if (!TextUtils.isEmpty(params.optString("member_ids").toString())) {
                memberIds = params.optString("member_ids").toString().replace(" ", "");
            }

            if (!TextUtils.isEmpty(params.optString("character_ids").toString())) {
                characterIds = params.optString("character_ids").toString().replace(" ", "");
            }
            // 0-3 update, 4-5 delete, 6-7 get, 8-9 other profiles; even types use the character URL
            switch (type) {
                case 0:
                    result = new StoveUrlRequest().requestPut(context, playerProfilesUrl, headers, requestBody, PlayerProfilesEntity.class);
                    break;
                case 1:
                    result = new StoveUrlRequest().requestPut(context, profileUrl, headers, requestBody, PlayerProfilesEntity.class);
                    break;
                case 2:
                    result = new StoveUrlRequest().requestPut(context, playerProfilesUrl, headers, requestBody, PlayerProfilesEntity.class);
                    break;
                case 3:
                    result = new StoveUrlRequest().requestPut(context, profileUrl, headers, requestBody, PlayerProfilesEntity.class);
                    break;
                case 4:
                    result = new StoveUrlRequest().requestDelete(context, playerProfilesUrl, headers, PlayerProfilesEntity.class);
                    break;
                case 5:
                    result = new StoveUrlRequest().requestDelete(context, profileUrl, headers, PlayerProfilesEntity.class);
                    break;
                case 6:
                    // fields is optional for reads; when it is empty the bare URL is fetched.
                    if (!TextUtils.isEmpty(fields)) {
                        Uri.Builder builder = Uri.parse(playerProfilesUrl).buildUpon();
                        builder.appendQueryParameter("fields", fields);
                        playerProfilesUrl = builder.build().toString();
                    }
                    result = new StoveUrlRequest().requestGet(context, playerProfilesUrl, headers, PlayerProfilesEntity.class);
                    break;
                case 7:
                    if (!TextUtils.isEmpty(fields)) {
                        Uri.Builder builder = Uri.parse(profileUrl).buildUpon();
                        builder.appendQueryParameter("fields", fields);
                        profileUrl = builder.build().toString();
                    }
                    result = new StoveUrlRequest().requestGet(context, profileUrl, headers, PlayerProfilesEntity.class);
                    break;
                case 8:
                    // Lookups of other players append /other to the base URL and send the id list
                    // even when empty, for example characterNos=1,2.
                    Uri.Builder builderCharacters = Uri.parse(playerProfilesUrl + "/other").buildUpon();
                    builderCharacters.appendQueryParameter("characterNos", characterIds);

                    playerProfilesUrl = builderCharacters.build().toString();
                    result = new StoveUrlRequest().requestGet(context, playerProfilesUrl, headers, PlayerProfilesOtherEntity.class);
                    break;
                case 9:
                    Uri.Builder buildeMembers = Uri.parse(profileUrl + "/other").buildUpon();
                    buildeMembers.appendQueryParameter("userIds", memberIds);

                    profileUrl = buildeMembers.build().toString();
                    result = new StoveUrlRequest().requestGet(context, profileUrl, headers, PlayerProfilesOtherEntity.class);
                    break;
            }
        }
        // Types outside 0 to 9, and null params, match no case, so null is returned without
        // loadFail being called.
        return result;
    }
}
