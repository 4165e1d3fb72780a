package com.fenvozo.stovesdkcore.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.GameAccessTokenLoader;
import com.fenvozo.stovesdkcore.loader.GetMarketGameListLoader;
import com.fenvozo.stovesdkcore.loader.InitializeLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.SetPushLoader;
import com.fenvozo.stovesdkcore.models.GameAccessTokenModel;
import com.fenvozo.stovesdkcore.models.GameAccessTokenResult;
import com.fenvozo.stovesdkcore.models.GetMarketGameListResult;
import com.fenvozo.stovesdkcore.models.InitializeModel;
import com.fenvozo.stovesdkcore.models.InitializeResult;
import com.fenvozo.stovesdkcore.models.SetPushModel;
import com.fenvozo.stovesdkcore.models.SetPushResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.models.online.OnlineSettingInterface;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUncaughtExceptionHandler;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Entry points for initialize, push state, market item list and game access token requests. Every
 * outcome, success or failure, is reported through StoveNotifier with the caller's requestId, so a
 * caller waiting on a requestId always gets exactly one notification per path taken.
 */
public class StoveCore {

    private LoginPresenter mPresenter;
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    /**
     * Preconditions are checked in order: initialized (39005), logged in (39006), then params must
     * be non-empty and contain "is_active" (39002). A null params throws here, because length() is
     * called without a null check.
     */
    private void setPushInfo(final Context context, final String requestId, final JSONObject params) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "SetPushState", 39005, "No Initialized");
            StoveNotifier.notifySetPush(new SetPushModel(requestId, 39005, "No Initialized"));
            return;
        }
        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "SetPushState", 39006, "No Logged in");
            StoveNotifier.notifySetPush(new SetPushModel(requestId, 39006, "No Logged in"));
            return;
        }

        // An empty object and an object without "is_active" both return 39002, but with different
        // messages, so callers matching on the message text see two distinct strings.
        if (params.length() > 0) {
            if (params.has("is_active")) {
                // The access token is refreshed up front when it is not valid locally, so the
                // server call is not spent on a request that would be rejected. If the refresh
                // fails, or returns a null token, the result is reported as 40000.
                if (Stove.isValidAccessToken(context)) {
                    setPushInternalLoad(context, requestId, params);
                } else {
                    refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                        @Override
                        public void onComplete(int returnCode, String returnMessage, String accessToken) {
                            if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                                setPushInternalLoad(context, requestId, params);
                            } else {
                                StoveToast.showDevToast(context, "setPushInfo", 40000, "Session Error. Check Platform Server.");
                                StoveNotifier.notifySetPush(new SetPushModel(requestId, 40000, "Session Error. Check Platform Server."));
                            }
                        }
                    });
                }
            } else {
                StoveToast.showDevToast(context, "SetPushState", 39002, "Invalid Param");
                StoveNotifier.notifySetPush(new SetPushModel(requestId, 39002, "is_active not exist."));
            }
        } else {
            StoveToast.showDevToast(context, "SetPushState", 39002, "Invalid Param");
            StoveNotifier.notifySetPush(new SetPushModel(requestId, 39002, "Invalid Param"));
        }
    }

    /**
     * Sends the push state to the server. Return codes 11236 and 90001 are treated as session
     * expiry: the token is refreshed and the same request is sent again. Nothing here limits how
     * many times this can repeat, so the server answering with those codes after every successful
     * refresh would loop.
     */
    private void setPushInternalLoad(final Context context, final String requestId, final JSONObject params) {
        // optBoolean yields false when "is_active" is not a boolean or a parsable "true"/"false"
        // string, so a malformed value turns push off rather than failing.
        LoadManager.startLoad(new SetPushLoader(context, params.optBoolean("is_active"), new LoadTask.OnLoadListener<SetPushResult>() {
            @Override
            public void onLoadSuccess(final SetPushResult result) {
                if (result != null) {
                    int return_code = result.getReturn_code();
                    String return_message = result.getReturn_message();
                    if (0 == return_code) {
                        StoveToast.showDevToast(context, "SetPushState", return_code, return_message);
                        StoveNotifier.notifySetPush(new SetPushModel(requestId, return_code, return_message));
                    } else if (11236 == return_code || 90001 == return_code) {
                        refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                                    setPushInternalLoad(context, requestId, params);
                                } else {
                                    StoveToast.showDevToast(context, "setPushInfo", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifySetPush(new SetPushModel(requestId, 40000, "Session Error. Check Platform Server."));
                                }
                            }
                        });
                    } else {
                        StoveToast.showDevToast(context, "SetPushState", return_code, return_message);
                        StoveNotifier.notifySetPush(new SetPushModel(requestId, return_code, return_message));
                    }
                } else {
                    StoveToast.showDevToast(context, "SetPushState", 40000, "Session Error. Check Platform Server.");
                    StoveNotifier.notifySetPush(new SetPushModel(requestId, 40000, "Session Error. Check Platform Server."));
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                StoveToast.showDevToast(context, "SetPushState", errorCode, errorMessage);
                StoveNotifier.notifySetPush(new SetPushModel(requestId, errorCode, errorMessage));
            }
        }));
    }

    /**
     * Login is checked through getMemberNo() being negative here, whereas setPushInfo uses
     * Stove.isLogin(). Both reject with 39006, but they may not agree for every state.
     */
    private void getMarketItemList(final Context context, final String requestId, final JSONObject params) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "getMarketItemList", 39005, "No Initialized");
            // 15 is the ob_type value carried by every market list result, whether it is a success
            // or an error.
            StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 39005, "No Initialized"));
            return;
        }

        if (0 > Stove.getMemberNo()) {
            StoveToast.showDevToast(context, "getMarketItemList", 39006, "No Logged in");
            StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 39006, "No Logged in"));
            return;
        }
        if (Stove.isValidAccessToken(context)) {
            getMarketItemListInternal(context, requestId, params);
        } else {
            refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(int returnCode, String returnMessage, String accessToken) {
                    if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                        getMarketItemListInternal(context, requestId, params);
                    } else {
                        StoveToast.showDevToast(context, "getMarketItemList", 40000, "Session Error. Check Platform Server.");
                        StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 40000, "Session Error. Check Platform Server."));
                    }
                }
            });
        }
    }

    /**
     * Fetches the market item list. On success the server result object itself is reused:
     * requestId and ob_type 15 are stamped onto it before it is delivered.
     */
    private void getMarketItemListInternal(final Context context, final String requestId, final JSONObject params) {
        LoadManager.startLoad(new GetMarketGameListLoader(context, new LoadTask.OnLoadListener<GetMarketGameListResult>() {
            @Override
            public void onLoadSuccess(final GetMarketGameListResult result) {
                if (result != null) {
                    int return_code = result.getReturn_code();
                    if (0 == return_code) {

                        result.setRequest_id(requestId);
                        result.setOb_type(15);

                        // Google prices are fetched only when all of these hold: syncIAB is true
                        // (the default, including when params is null), a billing key is stored,
                        // and the market type is GOOGLE_PLAY. Otherwise the server list is
                        // delivered as is.
                        String base64Key = StoveShare.getInAppBillingKey(context);
                        boolean syncIAB = true;
                        if (params != null) {
                            syncIAB = params.optBoolean("syncIAB", true);
                        }
                        // getMarketType() is dereferenced without a null check, so this relies on
                        // initialize having stored a market type first.
                        if (!syncIAB || StoveUtils.isNull(base64Key) || !Stove.getMarketType().equalsIgnoreCase("GOOGLE_PLAY")) {
                            StoveNotifier.notifyMarketGameList(result);
                        } else {
                            getGoogleItemsPrice(context, requestId, base64Key, result);
                        }

                    } else if (11236 == return_code || 90001 == return_code) {
                        refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                                    getMarketItemListInternal(context, requestId, params);
                                } else {
                                    StoveToast.showDevToast(context, "getMarketItemList", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 40000, "Session Error. Check Platform Server."));
                                }
                            }
                        });
                    } else {
                        StoveToast.showDevToast(context, "getMarketItemList", return_code, result.getReturn_message());
                        StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, return_code, result.getReturn_message()));
                    }

                } else {
                    StoveToast.showDevToast(context, "getMarketItemList", 39001, "Network Error");
                    StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, 39001, "Network Error"));
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                StoveToast.showDevToast(context, "getMarketItemList", errorCode, errorMessage);
                StoveNotifier.notifyMarketGameList(new GetMarketGameListResult(15, requestId, errorCode, errorMessage));
            }
        }));
    }

    /**
     * Same precondition order as the market list: initialized, member number not negative, then a
     * local token check with a refresh before the request.
     */
    private void getGameAccessToken(final Context context, final String requestId) {
        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "GameAccessToken", 39005, "No Initialized");
            StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 39005, "No Initialized"));
            return;
        }

        if (0 > Stove.getMemberNo()) {
            StoveToast.showDevToast(context, "GameAccessToken", 39006, "No Logged in");
            StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 39006, "No Logged in"));
            return;
        }
        if (Stove.isValidAccessToken(context)) {
            getGameAccessTokenInternal(context, requestId);
        } else {
            refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(int returnCode, String returnMessage, String accessToken) {
                    if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                        getGameAccessTokenInternal(context, requestId);
                    } else {
                        StoveToast.showDevToast(context, "GetGameAccessToken", 40000, "Session Error. Check Platform Server.");
                        StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 40000, "Session Error. Check Platform Server."));
                    }
                }
            });
        }
    }

    /**
     * Only a successful result carries the game access token. Every error model is built without
     * it.
     */
    private void getGameAccessTokenInternal(final Context context, final String requestId) {
        LoadManager.startLoad(new GameAccessTokenLoader(context, new LoadTask.OnLoadListener<GameAccessTokenResult>() {
            @Override
            public void onLoadSuccess(final GameAccessTokenResult result) {
                if (result != null) {
                    int return_code = result.getReturn_code();
                    String return_message = result.getReturn_message();
                    if (0 == return_code) {
                        StoveToast.showDevToast(context, "GameAccessToken", return_code, return_message);
                        StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, return_code, return_message, result.getGame_access_token()));
                    } else if (11236 == return_code || 90001 == return_code) {
                        refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                            @Override
                            public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                if (0 == returnCode && !StoveUtils.isNull(accessToken)) {
                                    getGameAccessTokenInternal(context, requestId);
                                } else {
                                    StoveToast.showDevToast(context, "GetGameAccessToken", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 40000, "Session Error. Check Platform Server."));
                                }
                            }
                        });
                    } else {
                        StoveToast.showDevToast(context, "GameAccessToken", return_code, return_message);
                        StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, return_code, return_message));
                    }
                } else {
                    StoveToast.showDevToast(context, "GameAccessToken", 40000, "Session Error. Check Platform Server.");
                    StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, 40000, "Session Error. Check Platform Server."));
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                StoveToast.showDevToast(context, "GameAccessToken", errorCode, errorMessage);
                StoveNotifier.notifyGameAccessToken(new GameAccessTokenModel(requestId, errorCode, errorMessage));
            }
        }));
    }

    /**
     * Returns false when the app cannot find its own package or when the Facebook application id
     * meta-data is null or empty. A manifest with no meta-data block at all leaves metaData null
     * and throws NullPointerException rather than returning false.
     */
    private boolean checkFacebookAppId(final Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final String appId = applicationInfo.metaData.getString("com.facebook.sdk.ApplicationId");
            if (StoveUtils.isNull(appId)) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * The permission-deny action falls back to "finish" for any value other than "recheck",
     * comparing case-insensitively. The deny message falls back to an empty string, and auto-check
     * defaults to true. A missing meta-data bundle throws NullPointerException, which is not
     * caught here.
     */
    private void loadPermissionMetaData(final Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;

            String checkAction = metaData.getString("permission.deny.action");
            if ("recheck".equalsIgnoreCase(checkAction)) {
                Stove.setPermCheckAction("recheck");
            } else {
                Stove.setPermCheckAction("finish");
            }
            String denyMsg = metaData.getString("permission.deny.msg");
            if (!TextUtils.isEmpty(denyMsg)) {
                Stove.setPermDenyMsg(denyMsg);
            } else {
                Stove.setPermDenyMsg("");
            }

            Stove.setStovePermissionAutoCheck(metaData.getBoolean("permission.auto.check", true));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters. The Facebook id is checked first, then the FCM token fetch starts, then the
     * already-initialized, network and configuration checks run. Because of this, the push token
     * is fetched even when initialization ends up rejected with 39007, 39001 or 39998.
     */
    private void initialize(final Context context, final String requestId, final JSONObject params) {
        if (!checkFacebookAppId(context)) {
            StoveToast.showDevToast(context, "Initialize", 39010, "Check the facebook appid in meta-data of AndroidManifest.xml");
            StoveNotifier.notifyInitialize(new InitializeModel(requestId, 39010, "Check the facebook appid in meta-data of AndroidManifest.xml"));
            return;
        }

        // Google push 를 위해 token 을 preference로 생성한다.
        if (context != null && context instanceof Activity) {
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
            safedk_Task_addOnSuccessListener_299aa2f4b3f514b05899c5de520be644(task, (Activity) context, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(final InstanceIdResult instanceIdResult) {
                    final String googlePushedId = instanceIdResult.getToken();
                    StoveLogger.d("StoveCore", "FCM onNewToken : " + googlePushedId);
                    StoveShare.setPushId(context, googlePushedId);
                    StoveShare.setPushType(context, "F"); //Firebase
                }
            });
        }

        // Initializing a second time is rejected with 39007 and leaves the existing state
        // unchanged.
        if (Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Initialize", 39007, "Already Initialize.");
            StoveNotifier.notifyInitialize(new InitializeModel(requestId, 39007, "Already Initialize."));
            return;
        }
        if (!StoveUtils.isAvailableNetwork(context)) {
            StoveToast.showDevToast(context, "Initialize", 39001, "Check network connection.");
            StoveNotifier.notifyInitialize(new InitializeModel(requestId, 39001, "Please check network connection."));
            return;
        }
        String coreUrl = StoveUtils.getMetaData(context, "com.fenvozo.environmentHost");
        String env = StoveUtils.getMetaData(context, "com.fenvozo.environment");
        // Either the environment host or the environment name is enough. The request fails with
        // 39998 only when both are empty.
        if (TextUtils.isEmpty(coreUrl) && TextUtils.isEmpty(env)) {
            StoveToast.showDevToast(context, "Initialize", 39998, "Please check configurations.(check the AndroidManifest.xml)");
            StoveNotifier.notifyInitialize(new InitializeModel(requestId, 39998, "Please check configurations.(check the AndroidManifest.xml)"));
            return;
        }

        // The presenter is replaced on every call that gets past the checks, even if the online
        // setting or the initialize request fails afterwards.
        mPresenter = new LoginPresenter(context);

        // 온라인 세팅을 가져온다.
        OnlineSetting.getInstance().loadSetting(context, new OnlineSettingInterface.OnOnlineSettingCallback() {
            @Override
            public void onComplete(int returnCode, String returnMessage) {
                // URLs and the logging flag are applied before InitializeLoader runs, so that the
                // request goes to the hosts taken from the online setting.
                if (0 == returnCode) {
                    StoveURL.initUrls();
                    StoveConfig.STOVE_FLAG_SHOW_LOG = OnlineSetting.getInstance().isLogging();

                    LoadManager.startLoad(new InitializeLoader(context, new LoadTask.OnLoadListener<InitializeResult>() {

                        @Override
                        public void onLoadSuccess(final InitializeResult result) {

                            if (result != null) {
                                // Any stored crash information is cleared as soon as the server
                                // answers at all, whether initialization succeeds or not.
                                if (StoveShare.getUncaughtInfo(context) != null) {
                                    StoveShare.removeUncaughtInfo(context);
                                }

                                int return_code = result.getReturn_code();
                                String return_message = result.getReturn_message();
                                if (0 == return_code) {
                                    // The initialized flag is set first, before the remaining
                                    // state below is filled in. This is the flag the other entry
                                    // points check.
                                    Stove.setInitialize(true);

                                    mUncaughtExceptionHandler = new StoveUncaughtExceptionHandler(context);
                                    // The crash handler is installed only after initialization
                                    // succeeds, and it replaces the process-wide default handler.
                                    Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);

                                    String inAppBillingKey = result.getIn_app_billing_key();
                                    Stove.setMarketType(result.getMarket_type());

                                    // The online config flags are changed only when their key is
                                    // present, so an absent key keeps whatever value was set
                                    // earlier. A present key counts as true only when its value is
                                    // exactly "1".
                                    if (OnlineSetting.getInstance().getConfigInfo().containsKey("NOTICE_RETURN_MODE_ENABLE")) {
                                        String returnNoticeMode = OnlineSetting.getInstance().getConfigInfo().get("NOTICE_RETURN_MODE_ENABLE");
                                        Stove.setReturnNotice("1".equals(returnNoticeMode));
                                    }

                                    // start_type defaults to "normal" when params is null or the
                                    // value is missing or empty.
                                    String startType = params != null ? params.optString("start_type") : "";
                                    if (TextUtils.isEmpty(startType)) {
                                        startType = "normal";
                                    }

                                    // The SMS ad policy from the server is used only when the
                                    // default locale language is "ko". For every other language it
                                    // is forced to "N".
                                    if (Locale.getDefault().getLanguage().equals("ko")) {
                                        Stove.setCompanyInfo(result.getCompany_image(), result.getCompany_name(), result.getCompany_id(), result.getSms_ad_policy_yn(), result.getAccept_overseas_transfer(), startType);
                                    } else {
                                        Stove.setCompanyInfo(result.getCompany_image(), result.getCompany_name(), result.getCompany_id(), "N", result.getAccept_overseas_transfer(), startType);
                                    }
                                    Stove.setServerTime(result.getServer_timestamp());

                                    StoveLogger.removeTranID();

                                    // The billing key is stored trimmed. A null or empty key
                                    // leaves any previously stored key in place, and
                                    // getMarketItemListInternal still reads that key.
                                    if (!StoveUtils.isNull(inAppBillingKey)) {
                                        StoveShare.setInAppBillingKey(context, inAppBillingKey.trim());
                                    }

                                    // The restore state is set only when params is non-null, and
                                    // it defaults to true when the key is missing.
                                    if (params != null) {
                                        Stove.setRestoreState(params.optBoolean("enable_restore", true));
                                    }

                                    if (OnlineSetting.getInstance().getConfigInfo().containsKey("ENABLE_DETAIL_PURCHASE_LOG")) {
                                        String detailPurchaseLog = OnlineSetting.getInstance().getConfigInfo().get("ENABLE_DETAIL_PURCHASE_LOG");
                                        Stove.setPurchase_extra_log_send("1".equals(detailPurchaseLog));
                                    }

                                    if (OnlineSetting.getInstance().getConfigInfo().containsKey("STOVE_DIALOG_YN")) {
                                        String value = OnlineSetting.getInstance().getConfigInfo().get("STOVE_DIALOG_YN");
                                        Stove.setUseStoveAlertDialog("1".equals(value));
                                    }

                                    // Push 설정 저장
                                    StoveShare.setPushExposureType(context, OnlineSetting.getInstance().getPushExposueType());
                                }

                                // This notification is sent for both success and server error
                                // codes. The online config and game id are attached in either
                                // case.
                                StoveToast.showDevToast(context, "Initialize", return_code, return_message);
                                StoveNotifier.notifyInitialize(new InitializeModel(requestId, return_code, return_message, StoveGson.hashMapToJSON(OnlineSetting.getInstance().getConfigInfo()), OnlineSetting.getInstance().getGameId()));
                            } else {
                                // The toast says "Network Error." but the notified message says
                                // "Server Error.", both with code 40000.
                                StoveToast.showDevToast(context, "Initialize", 40000, "Network Error.");
                                StoveNotifier.notifyInitialize(new InitializeModel(requestId, 40000, "Server Error."));
                            }
                        }

                        @Override
                        public void onLoadFail(int errorCode, String errorMessage) {
                            StoveLogger.d("StoveCore", "OnlineSeeting loadSetting - onLoadFail : " + errorCode + "/ " + errorMessage);
                            StoveToast.showDevToast(context, "Initialize", errorCode, errorMessage);
                            StoveNotifier.notifyInitialize(new InitializeModel(requestId, errorCode, errorMessage));
                        }
                    }));
                } else {
                    // A failed online setting load is passed through with its own code and
                    // message, and InitializeLoader is never started.
                    StoveToast.showDevToast(context, "Initialize", returnCode, returnMessage);
                    StoveNotifier.notifyInitialize(new InitializeModel(requestId, returnCode, returnMessage));
                }
            }
        });

    }

}
