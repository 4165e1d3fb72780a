package com.fenvozo.stovesdkcore.core;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.FeedBridge;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.ConfigInfoModel;
import com.fenvozo.stovesdkcore.models.GetMemberPushResult;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry points that check init, login and parameters, then either open a UI, send a request or
 * report a failure through StoveNotifier. Every early exit reports once, with a result code and
 * message tied to the requestId passed in.
 */
public class StoveCore {

    /**
     * Set to true just before a ui_num is dispatched in launchUI, even when the dispatch later
     * fails; nothing shown here resets it.
     */
    private static boolean isLaunchUICalled;

    /**
     * Launch Stove Platform UI
     *
     * @param context
     *            context
     * @param requestId
     *            requestID
     * @param params
     *            param
     */
    private void launchUI(final Context context, final String requestId, final JSONObject params) {

        // This runs before the null check on params, so a null params here throws a
        // NullPointerException, which the JSONException handler does not catch.
        if (!Stove.isInitialize()) {
            try {
                StoveToast.showDevToast(context, "LaunchUI", 39005, "No Initialized");
                // getInt throws when ui_num is missing or not numeric. The catch then reports
                // 32002 instead, without the UI number.
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                        39005,
                        "No Initialized",
                        params.getInt("ui_num")));
            } catch (JSONException e) {
                StoveToast.showDevToast(context, "LaunchUI", 32002, "Json Parsing Error.");
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                        32002, "Json Parsing Error."));
            }
            return;
        }

        if (params == null) {
            StoveToast.showDevToast(context, "LaunchUI", 39002, "Invalid Params.");
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                    39002, "Invalid Params."));
            return;
        }

        StoveLogger.d("StoveCore", "launchUI()_" + params.optInt("ui_num"));
        // UI number 17 is the only one allowed without login. optInt returns 0 for a missing
        // ui_num, so a missing key counts as "not 17" and needs login.
        if (params.optInt("ui_num") != 17 &&
                !Stove.isLogin()) {
            try {
                StoveToast.showDevToast(context, "LaunchUI", 39006,
                        "No Login State.");
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                        39006,
                        "No Login State.",
                        params.getInt("ui_num")));
            } catch (JSONException e) {
                StoveToast.showDevToast(context, "LaunchUI", 32002,
                        "Json Parsing Error.");
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                        32002, "Json Parsing Error."));
            }
            return;
        }

        // An empty object gets 39002 here. A non-empty object without ui_num throws in the try
        // below and then falls through to the popup flow.
        if (params.length() > 0) {
            try {
                // Set before getInt, so it becomes true even when ui_num is missing and getInt
                // throws.
                isLaunchUICalled = true;
                int uiNumber = params.getInt("ui_num");
                // The UI number is stored before dispatch, including for numbers that are later
                // rejected.
                Stove.setUiNumber(uiNumber);
                // Each case from 200 to 206 returns on its own. Only the default and an exception
                // thrown inside the switch reach the popup notice flow below.
                switch (uiNumber) {
                    case 200:
                        // The same params object is changed in place and handed on, so the caller
                        // sees the added keys.
                        params.put("requestId", requestId);
                        openCommunity(context, requestId, params);
                        return;
                    case 201:
                    case 203:
                        params.put("requestId", requestId);

                        // The tagGroupKey and extensionTag values are copied under board_key and
                        // extension. The original keys stay as well.
                        if (params.has("tagGroupKey")) {
                            params.put("board_key",
                                    params.getString("tagGroupKey"));
                        }
                        if (params.has("extensionTag")) {
                            params.put("extension",
                                    params.getJSONObject("extensionTag"));
                        }

                        openCommunity(context, requestId, params);
                        return;
                    case 202:
                        params.put("requestId", requestId);
                        StoveLogger.i("StoveCore", "LAUNCHUI_VALUE_STOVE_SCREENSHOT : " + params.toString());
                        // Without an image path this is reported as 39002. With one, the single
                        // path is wrapped as a one-item media array, for example
                        // [{"type":"IMAGE","path":p}].
                        if (params.has("image")) {
                            final String imagePath = params.getString("image");

                            JSONArray medias = new JSONArray();
                            JSONObject media = new JSONObject();
                            media.put("type", "IMAGE");
                            media.put("path", imagePath);
                            medias.put(media);

                            params.put("media", medias);

                            if (params.has("tagGroupKey")) {
                                params.put("board_key",
                                        params.getString("tagGroupKey"));
                            }
                            if (params.has("extensionTag")) {
                                params.put("extension",
                                        params.getJSONObject("extensionTag"));
                            }

                            openCommunityMedia(context, requestId, params);
                        } else {
                            StoveToast.showDevToast(context, "LaunchUI",
                                    39002,
                                    "Invalid Params.");
                            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                                    39002, "Invalid Params."));
                        }
                        return;
                    case 204:
                        params.put("requestId", requestId);
                        openCommunityMedia(context, requestId, params);
                        return;
                    case 205:
                        params.put("requestId", requestId);
                        FeedBridge.getInstance().requestUploadProfileImage(context, params.toString());
                        return;
                    case 206:
                        params.put("requestId", requestId);

                        // Needs a non-empty COMMUNITY_GUEST_BOOK_URL in the online config. The
                        // cast assumes that value is a String.
                        if (OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_GUEST_BOOK_URL")
                                && !((String) OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_GUEST_BOOK_URL")).isEmpty()) {

                            // is_mine is false only when both member_no and nickname_no are
                            // present and non-empty. If either is missing or empty, the guest book
                            // opens as the user's own.
                            if (params.has("member_no") && params.getString("member_no").length() > 0
                                    && params.has("nickname_no") && params.getString("nickname_no").length() > 0) {
                                params.put("is_mine", false);
                            } else {
                                params.put("is_mine", true);
                            }

                            // The key is written as "commnunity_url". A consumer reading a
                            // differently spelled key will not find it.
                            params.put("commnunity_url", OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_GUEST_BOOK_URL"));
                            startCommunity(context, params);
                        } else {
                            StoveToast.showDevToast(context, "LaunchUI", 39002,
                                    "Invalid Param");
                            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002,
                                    "Invalid Param"));
                        }
                        return;
                    default:
                        break;
                }
            } catch (Exception e) {
                StoveLogger.e("StoveCore", "", e);
            }

            // Any other UI number goes through the popup notice flow
            if (Stove.isValidAccessToken(context)) {
                loadPopupNotice(context, requestId, params);
            } else {
                // Popup notices need a valid access token. On refresh failure (a non-zero code or
                // an empty token) the result is reported as 40000.
                StoveCore.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(final int resultCode, final String resultMessage, final String token) {
                        if (resultCode == 0 && !StoveUtils.isNull(token)) {
                            loadPopupNotice(context, requestId, params);
                        } else {
                            StoveToast.showDevToast(context, "LaunchUI", 40000,
                                    "Session Error. Check Platform Server.");
                            StoveNotifier
                                    .notifyLaunchUI(new LaunchUIModel(requestId,
                                            40000,
                                            "Session Error. Check Platform Server."));
                        }
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "LaunchUI", 39002,
                    "Invalid Params.");
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 39002,
                    "Invalid Params."));
        }
    }


    /**
     * Sends each popup-style UI number to its handler. 8 is the auto popup (or ads only), 9 the
     * manual popup, 24 the manual ads popup, 16 permissions, and anything else the generic UI
     * action.
     */
    private void loadPopupNotice(Context context, String requestId, JSONObject params) {
        try {
            int uiNumber = params.getInt("ui_num");
            if (uiNumber == 8) {
                String adsOnly = params.optString("ads");
                // Only the string "true" in any letter case picks the ads-only popup. Any other
                // value or a missing key loads the auto popup.
                if (!StoveUtils.isNull(adsOnly) && adsOnly.equalsIgnoreCase("true")) {
                    showAdsPopup(context, requestId, params, false);
                } else {
                    new AutoPopupUtil(context, requestId, params).load();
                }
            } else if (uiNumber == 9) {
                // getString throws when popupnotice_param is absent. That goes to the catch below,
                // which only prints the stack trace and reports nothing to the caller.
                String param = params.getString("popupnotice_param");
                if (StoveUtils.isNull(param)) {
                    StoveToast.showDevToast(context, "LaunchUI",
                            39002, "Invalid Params.");
                    StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId,
                            39002, "Invalid Params.",
                            params.getInt("ui_num")));
                } else {
                    // The parameter is appended to the manual popup URL exactly as given, with no
                    // encoding.
                    new ManualPopupUtil(context, requestId, params)
                            .load(StoveURL.STOVE_SERVER_API_SDKWEB_POPUPNOTICE_MANUAL + param);
                }
            } else if (uiNumber == 24) {
                showAdsPopup(context, requestId, params, true);
            } else if (uiNumber == 16) {
                displayPalmpleUI(context,
                        requestId,
                        "com.palmple.action.PERMISSION",
                        params
                                .toString());
            } else {
                displayPalmpleUI(context,
                        requestId,
                        "com.palmple.action.LAUNCHUI",
                        params
                                .toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The params are not forwarded. Only the requestId and the adsOnly flag go into the bundle,
     * and adsOnly is true only for ui 24 (manual).
     */
    private void showAdsPopup(Context context, final String requestId,
                              JSONObject params, final boolean isManualAdsPopup) {
        Bundle requestBundle = new Bundle();
        requestBundle.putString("palmple_requestid", requestId);
        requestBundle.putString("adsOnly", String.valueOf(isManualAdsPopup));
        displayPalmpleUI(context, "com.palmple.action.LAUNCHUI", requestBundle);
    }


    /**
     * Stove Plugin Config information
     *
     * @param context
     *            context
     * @param requestId
     *            requestID
     */
    private void configInfo(Context context, final String requestId) {
        StoveLogger.d("StoveCore", "configInfo()");

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "ConfigInfo", 39005,
                    "No Initialized");
            StoveNotifier.notifyConfigInfo(new ConfigInfoModel(requestId,
                    39005,
                    "No Initialized"));
            return;
        }

        // On success the result is sent as a raw JSON string with api_id 6. A parse failure sends
        // a ConfigInfoModel with code 39999 instead.
        JSONObject returnJson = new JSONObject();
        try {
            returnJson.put("return_code", 0);
            returnJson.put("return_message", "Success");
            returnJson.put("request_id", requestId);
            returnJson.put("api_id", 6);
            returnJson.put("config_info", StoveGson.hashMapToJSON(OnlineSetting.getInstance().getConfigInfo()));
        } catch (JSONException e) {
            StoveNotifier.notifyConfigInfo(new ConfigInfoModel(requestId,
                    39999,
                    "parsing error."));
            return;
        }
        StoveNotifier.notifyConfigInfo(returnJson.toString());
        // The dev toast is shown only after the listener has been notified.
        StoveToast.showDevToast(context, "ConfigInfo", 0, "Success");
    }

    /**
     * Share Stove Platform SNS
     *
     * @param context
     *            context
     * @param requestId
     *            requestID
     * @param params
     *            params
     */
    private void shareSNS(Context context, final String requestId, JSONObject params) {

        // Every result from this method uses observer type 20.
        if (!Stove.isInitialize()) {
            StoveNotifier.notifyBaseModel(new BaseResult(20, requestId,
                    39005,
                    "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveNotifier
                    .notifyBaseModel(new BaseResult(20, requestId,
                            39006,
                            "No Logged in"));
            return;
        }

        String snsType = params.optString("sns_type");
        String shareType = params.optString("share_type");

        // Both sns_type and share_type are required. optString returns "" for missing keys, so a
        // missing key counts as empty.
        if (TextUtils.isEmpty(snsType) || TextUtils.isEmpty(shareType)) {
            StoveNotifier.notifyBaseModel(new BaseResult(20, requestId,
                    39002,
                    "Invalid Param"));
            return;
        }

        // Facebook image and url shares are refused as deprecated. Other Facebook share types go
        // on to the activity.
        if (("facebook".equals(snsType) && "image".equals(shareType))
                || ("facebook".equals(snsType) && "url".equals(shareType))) {
            StoveNotifier.notifyBaseModel(new BaseResult(20,
                    requestId,
                    39114,
                    "Deprecated Function"));
            return;
        }

        try {
            // The activity is looked up by name at runtime. If it is absent, the exception is only
            // printed and no result is reported.
            Intent intent = new Intent(context, Class
                    .forName("com.fenvozo.stovesdk.activity.StoveActivity"));

            // PalmpleUI_Number 200 is added only for Google shares. Other types open the activity
            // without it.
            if ("google".equals(snsType)) {
                safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(intent, "PalmpleUI_Number", 200);
            }

            // Missing content fields are passed as empty strings, not left out.
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "content_title",
                    params.optString("content_title"));
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "content_description",
                    params.optString("content_description"));
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "content_url",
                    params.optString("content_url"));
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "image_path",
                    params.optString("image_path"));
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "image_url",
                    params.optString("image_url"));

            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every result from this method uses observer type 21.
     */
    private void setAdvertiseGamePush(final Context context, final String requestId, JSONObject object) {

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "GetMemberPushState",
                    39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(21, requestId,
                    39005,
                    "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "SetPushInfo", 39006,
                    "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(21, requestId,
                    39006,
                    "No Logged in"));
            return;
        }
        // optInt returns 0 when type is missing, so the -1 check rejects only an explicit -1, not
        // a missing type.
        final int type = object.optInt("type");
        final String value = object.optString("value");

        if (type != -1 && !TextUtils.isEmpty(value)) {
            if (Stove.isValidAccessToken(context)) {
                requestSetMemberPushInfo(context, requestId, type, value);
            } else {
                StoveCore.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(final int resultCode, final String resultMessage, final String token) {
                        if (resultCode == 0 && !StoveUtils.isNull(token)) {
                            requestSetMemberPushInfo(context, requestId, type, value);
                        } else {
                            StoveToast.showDevToast(context, "SetMemberPushInfo", 40000,
                                    "Session Error. Check Platform Server.");
                            StoveNotifier
                                    .notifyBaseModel(new BaseResult(21, requestId,
                                            40000,
                                            "Session Error. Check Platform Server."));
                        }
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "SetMemberPushInfo", 39002,
                    "Invalid Param");
            StoveNotifier.notifyBaseModel(new BaseResult(21, requestId,
                    39002,
                    "Invalid Param"));
            return;
        }
    }


    /**
     * Every result from this method uses observer type 22.
     */
    private void getAdvertiseGamePush(final Context context, final String requestId) {

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "GetMemberPushState",
                    39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(22, requestId,
                    39005,
                    "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "GetMemberPushState", 39006,
                    "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(22, requestId,
                    39006,
                    "No Logged in"));
            return;
        }

        if (Stove.isValidAccessToken(context)) {
            requestGetMemberPushInfo(context, requestId);
        } else {
            StoveCore.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(final int resultCode, final String resultMessage, final String token) {
                    if (resultCode == 0 && !StoveUtils.isNull(token)) {
                        requestGetMemberPushInfo(context, requestId);
                    } else {
                        StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", 40000,
                                "Session Error. Check Platform Server.");
                        StoveNotifier
                                .notifyBaseModel(new BaseResult(22, requestId,
                                        40000,
                                        "Session Error. Check Platform Server."));
                    }
                }
            });
        }
    }

    /**
     * The response handler treats codes 11236 and 90001 as a rejected token. It refreshes the
     * token and calls this method again. Each rejection retries once more, with no limit on how
     * many times.
     */
    private void requestGetMemberPushInfo(final Context context, final String requestId) {
        final com.android.volley.Response.Listener<JSONObject> listener =
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        int resultCode = jsonObject.optInt("return_code");
                        String resultMessage = jsonObject
                                .optString("return_message");

                        if (resultCode == 0) {
                            StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", resultCode, resultMessage);
                            // The whole response is mapped onto GetMemberPushResult, then tagged
                            // with type 22 and the caller's requestId.
                            GetMemberPushResult result = StoveGson.gson.fromJson(jsonObject.toString(), GetMemberPushResult.class);
                            result.setOb_type(22);
                            result.setRequest_id(requestId);
                            StoveNotifier
                                    .notifyBaseModel(result);
                        } else if (resultCode == 11236
                                || resultCode == 90001) {
                            // Access token rejected: refresh it and retry
                            refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                @Override
                                public void onComplete(final int resultCode, final String resultMessage, final String token) {
                                    if (resultCode == 0 && !StoveUtils.isNull(token)) {
                                        requestGetMemberPushInfo(context, requestId);
                                    } else {
                                        StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", 40000,
                                                "Session Error. Check Platform Server.");
                                        StoveNotifier
                                                .notifyBaseModel(new BaseResult(22, requestId,
                                                        40000,
                                                        "Session Error. Check Platform Server."));
                                    }
                                }
                            });
                        } else {
                            // An empty server message becomes "Network Error". The notification
                            // keeps the server's code, while the toast shows 39001.
                            if (TextUtils.isEmpty(resultMessage)) {
                                resultMessage = "Network Error";
                            }
                            StoveLogger.e("StoveCore", resultMessage);
                            StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", 39001,
                                    resultMessage);
                            StoveNotifier.notifyBaseModel(new BaseResult(22, requestId, resultCode,
                                    resultMessage));
                            return;
                        }
                    }
                };

        final com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The log text says SET, but this is the GET path.
                StoveLogger.e("StoveCore", "SET MEMBER PUSH INFO NETWORK ERROR", error);

                StoveToast.showDevToast(context, "GET MEMBER PUSH INFO", 39001,
                        "Network Error");

                StoveNotifier.notifyBaseModel(new BaseResult(22, requestId,
                        39001,
                        "Network Error"));
            }
        };

        // The GET is built with an empty JSON body.
        final JsonObjectRequest request = StoveUtils.newStoveRequest(
                context, com.android.volley.Request.Method.GET,
                StoveURL.STOVE_SERVER_URL_MEMBER_PUSHINFO,
                new JSONObject(), listener, errorListener);

        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * This works like the GET path with observer type 21. It PUTs {type, value} and retries after
     * refreshing the token on 11236 or 90001.
     */
    private void requestSetMemberPushInfo(final Context context, final String requestId, final int type, final String value) {
        final com.android.volley.Response.Listener<JSONObject> listener =
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int returnCode = jsonObject.optInt("return_code");
                        String returnMessage = jsonObject
                                .optString("return_message");

                        if (returnCode == 0) {
                            StoveToast.showDevToast(context, "SET MEMBER PUSH INFO", returnCode, returnMessage);
                            GetMemberPushResult result = StoveGson.gson.fromJson(jsonObject.toString(), GetMemberPushResult.class);
                            result.setOb_type(21);
                            result.setRequest_id(requestId);
                            StoveNotifier
                                    .notifyBaseModel(result);
                        } else if (returnCode == 11236
                                || returnCode == 90001) {
                            // Access token rejected: refresh it and retry
                            StoveCore.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                @Override
                                public void onComplete(final int resultCode, final String resultMessage, final String token) {
                                    if (resultCode == 0 && !StoveUtils.isNull(token)) {
                                        requestSetMemberPushInfo(context, requestId, type, value);
                                    } else {
                                        StoveToast.showDevToast(context, "SET MEMBER PUSH INFO", 40000,
                                                "Session Error. Check Platform Server.");
                                        StoveNotifier
                                                .notifyBaseModel(new BaseResult(21, requestId,
                                                        40000,
                                                        "Session Error. Check Platform Server."));
                                    }
                                }
                            });
                        } else {
                            if (TextUtils.isEmpty(returnMessage)) {
                                returnMessage = "Network Error";
                            }

                            // The notification carries the server's returnCode, while the toast
                            // shows 39001.
                            BaseResult result = new BaseResult(21, requestId,
                                    returnCode, returnMessage);
                            StoveLogger.e("StoveCore", returnMessage);
                            StoveToast.showDevToast(context, "SET MEMBER PUSH INFO", 39001,
                                    returnMessage);
                            StoveNotifier.notifyBaseModel(result);
                            return;
                        }
                    }
                };

        final com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                BaseResult result = new BaseResult(21, requestId, 39001, "Network Error");
                StoveLogger.e("StoveCore", "SET MEMBER PUSH INFO NETWORK ERROR", error);

                StoveToast.showDevToast(context, "SET MEMBER PUSH INFO", 39001,
                        "Network Error");

                StoveNotifier.notifyBaseModel(result);
            }
        };

        // put only fails for non-finite numbers or a null key, which cannot happen with an int and
        // fixed keys, so the ignored exception never hides data here.
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("value", value);
        } catch (Exception ignore) {
        }

        final JsonObjectRequest request = StoveUtils.newStoveRequest(
                context, com.android.volley.Request.Method.PUT,
                StoveURL.STOVE_SERVER_URL_MEMBER_PUSHINFO,
                params, listener, errorListener);

        RequestManager.getInstance(context).addToRequestQueue(request);
    }


}
