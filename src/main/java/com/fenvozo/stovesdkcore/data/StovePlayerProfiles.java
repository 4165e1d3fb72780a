/*
 * Handles player-profile requests coming in as JSON parameters and answers through StoveNotifier,
 * always with observer type 500 and the caller's requestId. playerProFile checks in order that the
 * SDK is initialized, a member is logged in with a nickname, and the parameters fit the requested
 * type, reporting the first failure as both a developer toast and a notification. It then runs
 * playerProfileLoader with the caller's token, or first issues one with
 * IssueOnlineAccessTokenLoader and reads it back from StoveOnlineAccessTokenShare.
 * playerProfileLoader sends the request with RequestPlayerProfilesLoader and turns its result into
 * a JSON notification, or into a network error with code 39001.
 */
package com.fenvozo.stovesdkcore.data;

import android.content.Context;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.loader.IssueOnlineAccessTokenLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.RequestPlayerProfilesLoader;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResponse;
import com.fenvozo.stovesdkcore.models.PlayerProfilesEntity;
import com.fenvozo.stovesdkcore.models.PlayerProfilesOtherEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveToast;

import java.util.Map;

import org.json.JSONObject;

/**
 * 플레이어 프로파일 공통 부분 정의
 */
public class StovePlayerProfiles{
    /**
     * Values of the "type" parameter; the character operations also need a character_id parameter.
     */
    public static final int CREATE_CHARACTER = 0;
    public static final int CREATE_MEMBER = 1;
    public static final int UPDATE_CHARACTER = 2;
    public static final int UPDATE_MEMBER = 3;
    public static final int DELETE_CHARACTER = 4;
    public static final int DELETE_MEMBER = 5;
    public static final int READ_CHARACTER = 6;
    public static final int READ_MEMBER = 7;
    public static final int READ_CHARACTERS = 8;
    public static final int READ_MEMBERS = 9;

    /**
     * Returns right after the first failed check; each failure sends a developer toast and a
     * notification with code 39005, 39006 or 39002.
     */
    public static void playerProFile(final Context context, final String requestId, final JSONObject params) {
        //check init
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "playerProFile",
                    39005,
                    "No Initialized");
            StoveNotifier.notifyPlayerProfile(500, requestId,
                    39005,
                    "No Initialized");
            return;
        }

        //check login

        AccountInfo account = null;

        // Only a negative member number counts as logged out; zero passes this check.
        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "playerProFile",
                    39006,
                    "No Logged in");
            StoveNotifier.notifyPlayerProfile(500, requestId,
                    39006,
                    "No Logged in");
            return;
        } else {
            account = Stove.getAccountInfo();

            // A logged-in account must also have a positive nickname number before any profile
            // request goes out.
            if (account.getNicknameNo() <= 0) {
                StoveToast.showDevToast(context, "playerProFile",
                        39006,
                        "No SetCharcter");
                StoveNotifier.notifyPlayerProfile(500, requestId,
                        39006,
                        "No SetCharcter");
                return;
            }
        }


        // The type must be present; optInt returns 0 for a value that is not a number, so for
        // example "abc" is handled as CREATE_CHARACTER and then needs a character_id.
        if (params == null || !params.has("type")) {
            StoveToast.showDevToast(context, "playerProFile",
                    39002,
                    "Invalid Param");
            StoveNotifier.notifyPlayerProfile(500, requestId,
                    39002,
                    "Invalid Param");
            return;
        }

        //check character_id
        final int MethodType = params.optInt("type");

        // Every character operation, READ_CHARACTERS included, needs a non-empty character_id; the
        // member operations need none.
        if ((MethodType == StovePlayerProfiles.CREATE_CHARACTER
                || MethodType == StovePlayerProfiles.UPDATE_CHARACTER
                || MethodType == StovePlayerProfiles.DELETE_CHARACTER
                || MethodType == StovePlayerProfiles.READ_CHARACTER
                || MethodType == StovePlayerProfiles.READ_CHARACTERS)
                && TextUtils.isEmpty(params.optString("character_id"))) {

            StoveToast.showDevToast(context, "playerProFile",
                    39002,
                    "Invalid Param");
            StoveNotifier.notifyPlayerProfile(500, requestId,
                    39002,
                    "Invalid Param");
            return;
        }

        // READ_CHARACTERS additionally needs character_ids, on top of the character_id checked
        // above.
        if (MethodType == StovePlayerProfiles.READ_CHARACTERS && TextUtils.isEmpty(params.optString("character_ids"))) {
            StoveToast.showDevToast(context, "playerProFile",
                    39002,
                    "Invalid Param");
            StoveNotifier.notifyPlayerProfile(500, requestId,
                    39002,
                    "Invalid Param");
            return;
        }

        // READ_MEMBERS is the only member operation with a required parameter, member_ids.
        if (MethodType == StovePlayerProfiles.READ_MEMBERS && TextUtils.isEmpty(params.optString("member_ids"))) {
            StoveToast.showDevToast(context, "playerProFile",
                    39002,
                    "Invalid Param");
            StoveNotifier.notifyPlayerProfile(500, requestId,
                    39002,
                    "Invalid Param");
            return;
        }

        String issue = "";

        // A token supplied by the caller skips token issuance entirely.
        if (!TextUtils.isEmpty(params.optString("token"))) {
            issue = params.optString("token");
        }

        if (!TextUtils.isEmpty(issue)) {
            playerProfileLoader(context, requestId, params, issue);
            return;
        }

        // Runs asynchronously; on return code 0 the token is read from StoveOnlineAccessTokenShare
        // rather than from the response, so the request uses whatever that store holds once the
        // load finishes. A non-zero code forwards the server's code and message, and a load
        // failure is reported as 39001.
        LoadManager.startLoad(new IssueOnlineAccessTokenLoader(context, new LoadTask.OnLoadListener<OnlineAccessTokenResponse>() {
            @Override
            public void onLoadSuccess(OnlineAccessTokenResponse response) {
                if (response.getReturn_code() == 0) {
                    String oat = StoveOnlineAccessTokenShare.getOnlineAccessToken(context);
                    playerProfileLoader(context, requestId, params, oat);
                } else {
                    StoveNotifier.notifyPlayerProfile(500, requestId, response.getReturn_code(), response.getReturn_message());
                }
            }

            @Override
            public void onLoadFail(int code, String message) {
                StoveNotifier.notifyPlayerProfile(500, requestId,
                        39001,
                        "Network Error");
            }
        }));
    }

    /**
     * The token is added to the result unless the config value RETURN_TOKEN is exactly "0"; a
     * missing key also adds it, for example no RETURN_TOKEN entry gives finalReturnOat true.
     */
    private static void playerProfileLoader(final Context context, final String requestId, final JSONObject object, final String oat) {
        final int MethodType = object.optInt("type");
        Map mInfo = OnlineSetting.getInstance().getSettingInfo().getCONFIG_INFO();
        final boolean finalReturnOat = (mInfo.get("RETURN_TOKEN") == null || !((String) mInfo.get("RETURN_TOKEN")).equals("0"));

        LoadManager.startLoad(new RequestPlayerProfilesLoader(context, object, oat, new LoadTask.OnLoadListener<Object>() {
            @Override
            public void onLoadSuccess(Object list) {
                if (list != null) {
                    // The batch reads, READ_CHARACTERS and READ_MEMBERS, produce
                    // PlayerProfilesOtherEntity; every other type produces PlayerProfilesEntity.
                    if (MethodType == StovePlayerProfiles.READ_CHARACTERS
                            || MethodType == StovePlayerProfiles.READ_MEMBERS) {
                        final PlayerProfilesOtherEntity entity = (PlayerProfilesOtherEntity) list;
                        entity.setRequest_id(requestId);
                        entity.setOb_type(500);
                        // Copies the loader's result code and message into the return fields, so
                        // the notification follows the same code and message layout as the error
                        // notifications.
                        entity.setReturn_code(entity.getResultCode());
                        entity.setReturn_message(entity.getResultMessage());
                        if (finalReturnOat) {
                            entity.setOat(oat);
                        }

                        StoveNotifier.notifyResult(StoveGson.gson.toJson(entity));
                    } else {
                        final PlayerProfilesEntity entity = (PlayerProfilesEntity) list;
                        entity.setRequest_id(requestId);
                        entity.setOb_type(500);
                        entity.setReturn_code(entity.getResultCode());
                        entity.setReturn_message(entity.getResultMessage());
                        if (finalReturnOat) {
                            entity.setOat(oat);
                        }

                        StoveNotifier.notifyResult(StoveGson.gson.toJson(entity));
                    }

                } else {
                    // A null result is reported the same way as a load failure.
                    StoveNotifier.notifyPlayerProfile(500, requestId,
                            39001,
                            "Network Error");
                }
            }

            @Override
            public void onLoadFail(int code, String message) {

                // The loader's own code and message are not passed on; every failure here is
                // reported as 39001.
                StoveNotifier.notifyPlayerProfile(500, requestId,
                        39001,
                        "Network Error");
            }

        }));
    }
}
