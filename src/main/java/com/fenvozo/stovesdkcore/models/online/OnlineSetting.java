/*
 * Loads the SDK's remote configuration from a CDN and exposes it through the
 * OnlineSettingInterface accessors. loadSetting runs an AsyncTask: onPreExecute builds two URL
 * templates from manifest meta-data, and doInBackground fetches the per-version sdkconfig.json,
 * falling back to the 0.0.0 file on 403 or 404. It then parses the JSON into SettingInfo and
 * validates it. The callback receives 0 on success, or 39999 or the HTTP code on failure, and runs
 * on the task's background thread. settingInfo is the shared state; it stays null until validation
 * passes, so accessors return fixed defaults before that. onPostExecute then requests GDS info
 * when a GDS tag is stored.
 */
package com.fenvozo.stovesdkcore.models.online;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.network.StoveHttpResponse;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.HashMap;

public class OnlineSetting implements OnlineSettingInterface {
    private final String TAG = "OnlineSetting";

    public static final String PURGE_COOKIE = "PURGE_COOKIE";
    public static final String RETURN_TOKEN = "RETURN_TOKEN";
    public static final String COMMUNITY_WRITE_URL = "COMMUNITY_WRITE_URL";
    public static final String COMMUNITY_HOME_URL = "COMMUNITY_HOME_URL";
    public static final String COMMUNITY_GUEST_BOOK_URL = "COMMUNITY_GUEST_BOOK_URL";
    public static final String COMMUNITY_EXPIRE_MINUTE = "COMMUNITY_EXPIRE_MINUTE";
    public static final String COMMUNITY_CLOSE_BUTTON_POSITION = "COMMUNITY_CLOSE_BUTTON_POSITION";
    public static final String STOVE_DIALOG_YN = "STOVE_DIALOG_YN";
    public static final String STOVE_SOCIAL_TYPE = "STOVE_SOCIAL_TYPE";
    public static final String COMMUNITY_API_ONLINE_ACCESSTOKEN_URL = "COMMUNITY_API_ONLINE_ACCESSTOKEN_URL";
    public static final String COMMUNITY_API_REONLINE_ACCESSTOKEN_URL = "COMMUNITY_API_REONLINE_ACCESSTOKEN_URL";
    public static final String TRANSFER_PALMPLE_WEBVIEW_URL = "TRANSFER_PALMPLE_WEBVIEW_URL";
    public static final String COMMUNITY_DELAY_TIME = "COMMUNITY_DELAY_TIME";
    public static final String COMMUNITY_WEB_COOKIE_HOST_LIST = "COMMUNITY_WEB_COOKIE_HOST_LIST";
    public static final String NOTICE_RETURN_MODE_ENABLE = "NOTICE_RETURN_MODE_ENABLE";
    public static final String COMMUNITY_SCHEMES_LIST = "COMMUNITY_SCHEMES_LIST";
    public static final String COMMUNITY_API_URL = "COMMUNITY_API_URL";
    public static final String COMMUNITY_API_CREATE_MEDIA_URL = "COMMUNITY_API_CREATE_MEDIA_URL";
    public static final String GDS_URL = "GDS_URL";
    public static final String COMMUNITY_IMAGE_QUALITY = "COMMUNITY_IMAGE_QUALITY";
    public static final String COMMUNITY_STOVE_LINK_BASE_URL = "COMMUNITY_STOVE_LINK_BASE_URL";
    public static final String COUPON_URL = "COUPON_URL";
    public static final String FACEBOOK_PERMISSIONS = "FACEBOOK_PERMISSIONS";
    public static final String CREATE_CHARACTER_IMAGE_URL = "CREATE_CHARACTER_IMAGE_URL";
    public static final String COMMUNITY_CACHE_MODE = "COMMUNITY_CACHE_MODE";
    public static final String COMMUNITY_ALLOWED_HOST = "COMMUNITY_ALLOWED_HOST";

    public static final String SHOW_MYCARD_ERROR_DIALOG_BY_STOVE = "SHOW_MYCARD_ERROR_DIALOG_BY_STOVE";
    public static final String MYCARD_PAY_URL = "MYCARD_PAY_URL";
    /**
     * The constant's value differs from its name: it is ENABLE_DETAIL_PURCHASE_LOG.
     */
    public static final String PURCHASE_EXTRA_LOG_SEND = "ENABLE_DETAIL_PURCHASE_LOG";

    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static OnlineSetting instance;
    /**
     * Set by loadSetting; doInBackground and onPostExecute read this field, while onPreExecute
     * reads the loader's own copy.
     */
    private Context ctx;
    /**
     * Non-null only after checkOnlineSettingValue accepts a parsed config; cleared on every
     * failure path.
     */
    private SettingInfo settingInfo = null;

    // Online Configure URL
    private String STOVE_CDN_URL;
    private String STOVE_CDN_URL_RETRY;

    /**
     * Filled with package name and app version, e.g. package "a.b" and version "1.2" give prefix +
     * "/sdkconfig/a.b/1.2/sdkconfig.json".
     */
    private String STOVE_CDN_URL_POSTFIX = "/sdkconfig/%s/%s/sdkconfig.json";
    /**
     * Only the package name is filled in; the version segment is fixed, so one file serves every
     * app version.
     */
    private String STOVE_CDN_URL_RETRY_POSTFIX = "/sdkconfig/%s/0.0.0/sdkconfig.json";

    /**
     * The synchronized method already serialises callers, so the inner double check only repeats
     * that guard; the instance is created on first call.
     */
    public static synchronized OnlineSetting getInstance() {
        if (instance == null) {
            synchronized (OnlineSetting.class) {
                if (instance == null) {
                    instance = new OnlineSetting();
                }
            }
        }

        return instance;
    }

    /**
     * Each call starts a new loader task; the result arrives only through the callback, not a
     * return value.
     */
    public void loadSetting( final Context ctx, final OnOnlineSettingCallback onOnlineSettingCallback) {
        StoveLogger.i(TAG, "OnlineSetting Init");

        this.ctx = ctx;

        // setContext must run before execute, because onPreExecute reads the loader's context.
        // execute runs onPreExecute synchronously on the calling thread.
        OnlineSettingLoader loader = new OnlineSettingLoader(onOnlineSettingCallback);
        loader.setContext(ctx);
        loader.execute();
    }

    public SettingInfo getSettingInfo() {
        return settingInfo;
    }

    /**
     * Runs the fetch and validation off the calling thread; its URL results land in the outer
     * class's fields.
     */
    private class OnlineSettingLoader extends AsyncTask<Void, Void, Void> {
        private OnOnlineSettingCallback onlineSettingCallback;
        private Context mContext;
        public void setContext(Context context){
            mContext = context;
        }

        OnlineSettingLoader(OnOnlineSettingCallback callback) {
            onlineSettingCallback = callback;
        }

        @Override
        protected void onPreExecute() {
            // Without a context the URL fields keep whatever they held before, which is null on a
            // first load, so doInBackground reports 39999.
            if(mContext == null)
                return;

            // An explicit host in meta-data wins; only when it is absent is an environment name
            // mapped to a prefix.
            String environmentHost = StoveUtils.getMetaData(mContext, "com.fenvozo.environmentHost");
            String cdnPrefix = null;

            if (!TextUtils.isEmpty(environmentHost)) {
                cdnPrefix = environmentHost;
            } else {
                String environment = StoveUtils.getMetaData(mContext, "com.fenvozo.environment");
                if (!TextUtils.isEmpty(environment)) {
                    cdnPrefix = StoveUtils.getEnvironmentPrefix(environment);
                }
            }

            // Both templates share the prefix; their placeholders are filled in doInBackground.
            STOVE_CDN_URL = cdnPrefix + STOVE_CDN_URL_POSTFIX;
            STOVE_CDN_URL_RETRY = cdnPrefix + STOVE_CDN_URL_RETRY_POSTFIX;

            StoveLogger.d(TAG, "CDN : " + STOVE_CDN_URL);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Empty URLs end the load with 39999 and an empty message before any network call.
            if (TextUtils.isEmpty(STOVE_CDN_URL) || TextUtils.isEmpty(STOVE_CDN_URL_RETRY)) {
                settingInfo = null;
                onlineSettingCallback.onComplete(39999, "");
                return null;
            }

            // A failure to get the advertising ID is swallowed so the config download still
            // proceeds.
            try {
                StoveShare.setAdvertisingId(ctx, StoveUtils.getAdvertisingId(ctx));
            } catch (Exception ignore) {
            }

            StoveUrlRequest request = new StoveUrlRequest();
            int returnCode;

            try {
                String requestURL = String.format(STOVE_CDN_URL, ctx.getPackageName(), StoveUtils.getAppVersion(ctx));

                StoveLogger.d(TAG, "requestURL : " + requestURL);

                StoveHttpResponse response = request.sendGet(ctx, requestURL);
                returnCode = response.getReturnCode();
                StoveLogger.d(TAG, "Initialize-OnlineSetting ReturnCode : " + returnCode);

                // On 200 the parsed object goes to validation, which makes the single callback
                // call for this path.
                if (returnCode == 200) {
                    // An empty body parses to null, and the following check then throws; the
                    // generic catch below turns that into 39999.
                    settingInfo = StoveGson.gson.fromJson(response.getReturnMessage(), SettingInfo.class);
                    checkOnlineSettingValue(settingInfo, onlineSettingCallback);
                } else if (returnCode == 404 || returnCode == 403) {
                    // fall back to the version-independent 0.0.0 config
                    response = request.sendGet(ctx, String.format(STOVE_CDN_URL_RETRY, ctx.getPackageName()));
                    // Only the retry result counts now; any non-200 here is reported as 39999, not
                    // as the HTTP code.
                    returnCode = response.getReturnCode();
                    if (returnCode == 200) {
                        StoveToast.showDevToast(ctx, "Initialize-OnlineSetting", returnCode, " loaded 0.0.0");
                        settingInfo = StoveGson.gson.fromJson(response.getReturnMessage(), SettingInfo.class);
                        checkOnlineSettingValue(settingInfo, onlineSettingCallback);
                    } else {
                        // The int and the body are joined as text, e.g. 404 and "Not Found" give
                        // "404Not Found".
                        onlineSettingCallback.onComplete(39999, returnCode+response.getReturnMessage());
                    }
                } else {
                    // Codes other than 200, 403 and 404, such as 500, are passed to the callback
                    // as the error code with the response body.
                    onlineSettingCallback.onComplete(returnCode, response.getReturnMessage());
                }

                return null;

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                settingInfo = null;
                onlineSettingCallback.onComplete(39999, e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                settingInfo = null;
                onlineSettingCallback.onComplete(39999, e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
           // Runs on the main thread after doInBackground, whatever the load result was.
           String gdsTagName = StoveShare.getGdsInfo(ctx);
           if(!TextUtils.isEmpty(gdsTagName)) {
               StoveUtils.requestGdsInfo(ctx);
           }
        }
    }

    /**
     * Reports exactly one completion; each failed check returns after reporting its error.
     */
    private void checkOnlineSettingValue(SettingInfo info, OnOnlineSettingCallback onOnlineSettingCallback) {
        // settingInfo is cleared during these checks and only set again once validation passes.
        settingInfo = null;
        // Checks run in a fixed order, sections before the fields inside them; the first failure
        // reports 39999 with its message and stops.
        if(info.getGAME_INFO() == null ) {
            int errorCode = 39999;
            String errorMessage = "GAMEINFO is missing. check online setting.";
            onOnlineSettingCallback.onComplete(errorCode, errorMessage);
            return;
        }

        if(info.getSTOVE_INFO() == null) {
            int errorCode = 39999;
            String errorMessage = "STOVE_INFO is missing. check online setting.";
            onOnlineSettingCallback.onComplete(errorCode, errorMessage);
            return;
        }

        if(StoveUtils.isNull(info.getGAME_INFO().getSTOVE_GAME_ID())) {
            int errorCode = 39999;
            String errorMessage = "STOVE_GAME_ID is empty. check online setting.";
            onOnlineSettingCallback.onComplete(errorCode, errorMessage);
            return;
        }

        if(StoveUtils.isNull(info.getGAME_INFO().getSTOVE_LAUNCHING_ZONE())) {
            int errorCode = 39999;
            String errorMessage = "STOVE_LAUNCHING_ZONE is empty. check online setting.";
            onOnlineSettingCallback.onComplete(errorCode, errorMessage);
            return;
        }

        // Matching ignores case, so "LIVE" passes and "prod" fails; the accepted set is dev, qa,
        // qa2, sandbox, live and pilot.
        String launchingZone = info.getGAME_INFO().getSTOVE_LAUNCHING_ZONE();
        if(!launchingZone.equalsIgnoreCase("dev") && !launchingZone.equalsIgnoreCase("qa")
                && !launchingZone.equalsIgnoreCase("qa2") && !launchingZone.equalsIgnoreCase("sandbox") && !launchingZone.equalsIgnoreCase("live") && !launchingZone.equalsIgnoreCase("pilot")) {
            int errorCode = 39999;
            String errorMessage = "STOVE_LAUNCHING_ZONE must set dev, qa, sandbox, live. check online setting.";
            onOnlineSettingCallback.onComplete(errorCode, errorMessage);
            return;
        }

        if(StoveUtils.isNull(info.getGAME_INFO().getSTOVE_MARKET_GAME_ID())) {
            int errorCode = 39999;
            String errorMessage = "STOVE_MARKET_GAME_ID is empty. check online setting.";
            onOnlineSettingCallback.onComplete(errorCode, errorMessage);
            return;
        }

        if(info.getGAME_INFO().getSTOVE_SCREEN_ORIENTATION() < 0 || info.getGAME_INFO().getSTOVE_SCREEN_ORIENTATION() > 2) {
            int errorCode = 39999;
            String errorMessage = "STOVE_SCREEN_ORIENTATION must set 0(port), 1(land), 2(auto). check online setting.";
            onOnlineSettingCallback.onComplete(errorCode, errorMessage);
            return;
        }

        // The only place settingInfo becomes non-null, so accessors never see an unvalidated
        // config.
        settingInfo = info;
        onOnlineSettingCallback.onComplete(0, "Success");
    }



    // 매서드헬퍼

    @Override
    public String getMarketGameId() {
        // Validation guarantees a non-null ID here; surrounding spaces are removed, e.g. " 123 "
        // becomes "123".
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().getSTOVE_MARKET_GAME_ID().trim();
        }
        return null;
    }

    @Override
    public String getLaunchingZone() {
        // Lower-cased, so "LIVE" from the config is returned as "live"; before a successful load
        // the default is also "live".
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().getSTOVE_LAUNCHING_ZONE().toLowerCase();
        }

        return "live";
    }

    @Override
    public int getScreenOrientation() {
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().getSTOVE_SCREEN_ORIENTATION();
        }

        // Before a successful load the default is 2, which validation treats as auto.
        return 2;
    }

    @Override
    public HashMap<String, String> getConfigInfo() {
        if(settingInfo != null) {
            // Validation does not check CONFIG_INFO, so this can be null even after a successful
            // load.
            return settingInfo.getCONFIG_INFO();
        }

        return null;
    }

    @Override
    public boolean isLogging() {
        // Boolean accessors here all return false until a config has passed validation.
        if(settingInfo != null) {
            return settingInfo.getSTOVE_INFO().isSTOVE_IS_LOGGING();
        }

        return false;
    }

    @Override
    public boolean isGamePush() {
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().isSTOVE_POLICY_GAME_PUSH();
        }

        return false;
    }

    @Override
    public boolean isNightPush() {
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().isSTOVE_POLICY_NIGHT_PUSH();
        }

        return false;
    }

    @Override
    public boolean isShowLogout() {
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().isLOGOUT_BUTTON_DISPLAY_STATE();
        }

        return false;
    }

    @Override
    public boolean isShowUnregister() {
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().isUNREGISTER_BUTTON_DISPLAY_STATE();
        }

        return false;
    }

    @Override
    public boolean isShowWithDraw() {
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().isWITHDRAW_BUTTON_DISPLAY_STATE();
        }

        return false;
    }

    @Override
    public String getGameId() {
        // Returned untrimmed, unlike the market game ID.
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().getSTOVE_GAME_ID();
        }
        return null;
    }

    @Override
    public String getPushExposueType() {
        // Delegates to GameInfo's normalising getter, so a loaded config never yields null or an
        // empty string; before loading it returns null.
        if(settingInfo != null) {
            return settingInfo.getGAME_INFO().getPUSH_EXPOSURE_TYPE();
        }
        return null;
    }
}
