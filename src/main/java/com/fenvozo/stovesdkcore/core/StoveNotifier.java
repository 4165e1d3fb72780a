/*
 * Routes SDK results to the one registered StoveObserver as JSON text, through a lazily created
 * singleton that holds the observer and an application context. Each notify method serializes a
 * result model with Gson, builds a JSONObject by hand, or passes a ready string through unchanged,
 * then hands it to onReceive. Delivery happens only when an observer is set; otherwise
 * isValidObserver shows a toast and the result is dropped. Login, register, initialize, logout and
 * failed-purchase results are also forwarded to StoveLogBridge, but only after setContext has
 * stored a context. addStoveObserver keeps a single listener, so a later call replaces the earlier
 * one.
 */
package com.fenvozo.stovesdkcore.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveLoginInfoManager;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CancelSubscribeModel;
import com.fenvozo.stovesdkcore.models.CertifiedEmailResult;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.ConfigInfoModel;
import com.fenvozo.stovesdkcore.models.ContextModel;
import com.fenvozo.stovesdkcore.models.GameAccessTokenModel;
import com.fenvozo.stovesdkcore.models.GetMarketGameListResult;
import com.fenvozo.stovesdkcore.models.GetPushModel;
import com.fenvozo.stovesdkcore.models.GetSubscribeModel;
import com.fenvozo.stovesdkcore.models.InitializeModel;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.LogoutModel;
import com.fenvozo.stovesdkcore.models.MemberInfoResult;
import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResult;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.PurchaseWebShopResult;
import com.fenvozo.stovesdkcore.models.ReceivePushModel;
import com.fenvozo.stovesdkcore.models.RegisterModel;
import com.fenvozo.stovesdkcore.models.SetPushModel;
import com.fenvozo.stovesdkcore.models.UnregisterModel;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.models.ValidCharacterModel;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoveNotifier {
    private static final String TAG = "StoveNotifier";
    /**
     * Application context stored by setContext; it stays null until then, and the StoveLogBridge
     * forwarding in the notify methods is skipped while it is null.
     */
    private Context context;
    /**
     * Created on the first getInstance call and then reused, so the observer and context are
     * shared by every static method.
     */
    private static StoveNotifier instance = null;
    /**
     * The only receiver of results; while it is null, isValidObserver returns false and the notify
     * methods deliver nothing.
     */
    private StoveObserver observer;

    /**
     * Every static method reaches the shared state through here, and each call writes an info log,
     * so a single notify can log several times.
     */
    private static StoveNotifier getInstance() {
        StoveLogger.i(TAG, "getInstance()");
        if (instance == null) {
            synchronized (StoveNotifier.class) {
                instance = new StoveNotifier();
            }
        }

        return instance;
    }

    private StoveNotifier() {
    }

    /**
     * Assigns rather than appends, so only the most recent observer receives results; passing null
     * stops delivery and makes later notifications show the "observer Null" toast.
     */
    public static void addStoveObserver(StoveObserver observer) {
        getInstance().observer = observer;
    }

    /**
     * Gets each result as one string, usually a JSON object carrying api_id and return_code,
     * though raw-string methods pass their input through as given.
     */
    public interface StoveObserver {
        void onReceive(String result);
    }

    /**
     * Keeps the application context rather than the one passed in, so the singleton holds no
     * reference to a shorter-lived context such as an Activity; a null argument throws at
     * getApplicationContext.
     */
    public static void setContext(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static void notifyBaseModel(BaseResult model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    /**
     * Writes the code and message twice, under snake_case keys (return_code, return_message) and
     * camelCase keys (resultCode, resultMessage). The object is built even when no observer is
     * set; only delivery and logging depend on the check.
     */
    public static void notifyPlayerProfile(int requestNumber, String requestName, int result, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_id", requestNumber);
            jsonObject.put("request_id", requestName);
            jsonObject.put("return_code", result);
            jsonObject.put("return_message", message);
            jsonObject.put("resultCode", result);
            jsonObject.put("resultMessage", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isValidObserver()) {
            getInstance().observer.onReceive(jsonObject.toString());
            StoveLogger.i(TAG, jsonObject.toString());
        }
    }

    /**
     * Produces exactly the same JSON shape as notifyPlayerProfile, including both key styles for
     * code and message.
     */
    public static void notifyStats(int requestNumber, String requestName, int result, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_id", requestNumber);
            jsonObject.put("request_id", requestName);
            jsonObject.put("return_code", result);
            jsonObject.put("return_message", message);
            jsonObject.put("resultCode", result);
            jsonObject.put("resultMessage", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isValidObserver()) {
            getInstance().observer.onReceive(jsonObject.toString());
            StoveLogger.i(TAG, jsonObject.toString());
        }
    }

    /**
     * api_id and return_code are always written, while request_id, return_message and the data
     * entry appear only when present. For example, (null, 5, 0, "", "x", obj) yields
     * {"api_id":5,"return_code":0,"x":{...}}. Because JSONObject.put replaces existing keys, a
     * dataKey such as "api_id" overwrites the value written earlier.
     */
    public static void notifyCustom(String requestId, int apiId, int returnCode, String returnMessage, String dataKey, JSONObject dataValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(requestId)) {
                jsonObject.put("request_id", requestId);
            }
            jsonObject.put("api_id", apiId);
            jsonObject.put("return_code", returnCode);
            if (!TextUtils.isEmpty(returnMessage)) {
                jsonObject.put("return_message", returnMessage);
            }
            if (!TextUtils.isEmpty(dataKey) && dataValue != null) {
                jsonObject.put(dataKey, dataValue);
            }
        } catch (Exception e) {
            StoveLogger.e(TAG, "", e);
        }

        if (isValidObserver()) {
            getInstance().observer.onReceive(jsonObject.toString());
            StoveLogger.i(TAG, jsonObject.toString());
        }
    }

    /**
     * Builds the same shape as notifyCustom, but the data entry holds a JSONArray. The entry is
     * omitted when the key is empty or the array is null.
     */
    public static void notifyCustomArray(String requestId, int apiId, int returnCode, String returnMessage, String dataKey, JSONArray dataValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(requestId)) {
                jsonObject.put("request_id", requestId);
            }
            jsonObject.put("api_id", apiId);
            jsonObject.put("return_code", returnCode);
            if (!TextUtils.isEmpty(returnMessage)) {
                jsonObject.put("return_message", returnMessage);
            }
            if (!TextUtils.isEmpty(dataKey) && dataValue != null) {
                jsonObject.put(dataKey, dataValue);
            }
        } catch (Exception e) {
            StoveLogger.e(TAG, "", e);
        }

        if (isValidObserver()) {
            getInstance().observer.onReceive(jsonObject.toString());
            StoveLogger.i(TAG, jsonObject.toString());
        }
    }

    /**
     * Unlike the object and array variants, an empty dataValue string also drops the data entry,
     * not only a null one.
     */
    public static void notifyCustomString(String requestId, int apiId, int returnCode, String returnMessage, String dataKey, String dataValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(requestId)) {
                jsonObject.put("request_id", requestId);
            }
            jsonObject.put("api_id", apiId);
            jsonObject.put("return_code", returnCode);
            if (!TextUtils.isEmpty(returnMessage)) {
                jsonObject.put("return_message", returnMessage);
            }
            if (!TextUtils.isEmpty(dataKey) && !TextUtils.isEmpty(dataValue)) {
                jsonObject.put(dataKey, dataValue);
            }
        } catch (Exception e) {
            StoveLogger.e(TAG, "", e);
        }

        if (isValidObserver()) {
            getInstance().observer.onReceive(jsonObject.toString());
            StoveLogger.i(TAG, jsonObject.toString());
        }
    }

    /**
     * game_access_token is included only when non-empty, so a caller reading this result must
     * handle its absence.
     */
    public static void notifyPasswordChanged(int apiId, String requestId, int returnCode, String returnMessage
            , String gameAccessToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api_id", apiId);
            jsonObject.put("return_code", returnCode);
            if (!TextUtils.isEmpty(requestId)) {
                jsonObject.put("request_id", requestId);
            }
            if (!TextUtils.isEmpty(returnMessage)) {
                jsonObject.put("return_message", returnMessage);
            }
            if (!TextUtils.isEmpty(gameAccessToken)) {
                jsonObject.put("game_access_token", gameAccessToken);
            }
        } catch (Exception e) {
            StoveLogger.e(TAG, "", e);
        }

        if (isValidObserver()) {
            getInstance().observer.onReceive(jsonObject.toString());
            StoveLogger.i(TAG, jsonObject.toString());
        }
    }

    public static void notifyReceivePush(ReceivePushModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    /**
     * The observer check and the log-bridge call are independent, so a successful initialize
     * (return_code 0) is sent to StoveLogBridge even with no observer. model must be non-null,
     * because getReturn_code is called on it directly.
     */
    public static void notifyInitialize(InitializeModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }

        if (getInstance().context != null && model.getReturn_code() == 0) {
            StoveLogBridge.getInstance(getInstance().context).sendInitialize();
        }
    }

    public static void notifyLogin(Context context, String requestId, int resultCode, String resultMessage, ArrayList<CharacterInfoList> characterList) {
    }


    /**
     * Forwards the whole serialized model to StoveLogBridge whenever a context is set, without
     * checking return_code, unlike initialize and logout.
     */
    public static void notifyLogin(LoginModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }

        if (getInstance().context != null) {
            StoveLogBridge.getInstance(getInstance().context).sendLogin(StoveGson.gson.toJson(model));
        }
    }

    /**
     * Calls sendLogout only when return_code is 0 and a context is set; failed logouts reach the
     * observer only.
     */
    public static void notifyLogout(LogoutModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }

        if (getInstance().context != null && model.getReturn_code() == 0) {
            StoveLogBridge.getInstance(getInstance().context).sendLogout();
        }
    }

    public static void notifyUnregister(UnregisterModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    public static void notifyConfigInfo(ConfigInfoModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    /**
     * The string is passed through unchanged. Parsing here serves only to log api_id and
     * return_code, and a parse failure does not affect delivery.
     */
    public static void notifyConfigInfo(String configInfoString) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(configInfoString);
        }

        // Guards the logging parse only; the string has already been delivered above, including a
        // null value.
        if (configInfoString != null) {
            try {
                JSONObject root = new JSONObject(configInfoString);
                StoveLogger.i(TAG, "api_id:" + root.optInt("api_id")
                                + "/" + "returnCode:" + root.optInt("return_code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyGetSubscribe(GetSubscribeModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    public static void notifyCancelSubscribe(CancelSubscribeModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    public static void notifyPurchase(PurchaseModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    /**
     * The observer gets the same result as notifyPurchase. The extra custom-action log is sent
     * only when Stove.getPurchaseExtraLog() is true and a context is set.
     */
    public static void notifyPurchaseFailed(PurchaseModel model, String mActionType) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }

        if (Stove.getPurchaseExtraLog() && getInstance().context != null) {
            JSONObject jo = new JSONObject();
            try {
                // Re-parses the Gson output so action_param is nested as a JSON object rather than
                // an escaped string. If this parse throws, jo is still sent, but as an empty
                // object, because no key has been put yet.
                JSONObject jsonObject = new JSONObject(StoveGson.gson.toJson(model));
                jo.put("action_type", mActionType);
                jo.put("action_category1", "");
                jo.put("action_category2", "");
                jo.put("action_param", jsonObject);
                jo.put("action_simple_value", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            StoveLogBridge.getInstance(getInstance().context).sendCustomActionJson(jo.toString(), null, -1);
        }
    }

    public static void notifySetCharacter(ValidCharacterModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    public static void notifyLaunchUI(LaunchUIModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    /**
     * Serializes the model a second time for sendJoin whenever a context is set, regardless of
     * return_code.
     */
    public static void notifyRegister(RegisterModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }

        if (getInstance().context != null) {
            StoveLogBridge.getInstance(getInstance().context).sendJoin(StoveGson.gson.toJson(model));
        }
    }

    public static void notifyMarketGameList(GetMarketGameListResult model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    public static void notifyGameAccessToken(GameAccessTokenModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    public static void notifyEmailCertification(CertifiedEmailResult model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    public static void notifySetPush(SetPushModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    public static void notifyGetPush(GetPushModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    /**
     * Passes the string through as is; the observer receives whatever format the caller supplied.
     */
    public static void notifyWebGameNotice(String message) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(message);
        }
    }

    /**
     * message must be non-null, since toString is called on it without a check.
     */
    public static void notifyHelpMessage(JSONObject message) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(message.toString());
        }
    }

    /**
     * Returns true only when the intent is non-null, an observer is set and the intent carries a
     * data URI; the result is delivered as {"api_id":27,"uri":...}. The observer is checked
     * directly instead of through isValidObserver, so a missing observer returns false without a
     * toast. A false return means nothing was delivered.
     */
    public static boolean notifyScheme(Intent intent) {
        if (intent == null)
            return false;
        
        if (getInstance().observer == null)
            return false;

        JSONObject jsonObject = new JSONObject();
        Uri uri = intent.getData();

        if (uri != null) {
            try {
                jsonObject.put("api_id", 27);
                jsonObject.put("uri", uri.toString());
            } catch (Exception e) {
                StoveLogger.e(TAG, "", e);
            }

            getInstance().observer.onReceive(jsonObject.toString());
            return true;
        }
        
        return false;
    }

    /**
     * Sends a fixed BaseResult built from the constants 17, "close", 0 and "Success"; unlike most
     * model-based notifiers, it writes no log.
     */
    public static void notifyClose() {
        BaseResult result = new BaseResult(17, "close"
                , 0, "Success");

        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(result));
        }
    }

    public static void notifyContextInfo(ContextModel model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    /**
     * Logs through the model's own toString, and skips a null model instead of throwing.
     */
    private void showNotfiyLog(BaseResult model) {
        if (model != null) {
            StoveLogger.i(TAG, model.toString());
        }
    }

    /**
     * Rebuilds the login result from values already stored in Stove. The branch depends only on
     * whether account info exists, not on resultCode. Without account info, the model carries just
     * requestId, resultCode and resultMessage. Both branches show the same developer toast and
     * finish through notifyLogin(LoginModel), which also feeds StoveLogBridge.
     */
    public static void notifyLogin(Context context, String requestId, int resultCode, String resultMessage) {

        LoginModel loginModel;
        UpdateInfo updateInfo = Stove.getUpdateInfo();
        AccountInfo accountInfo = Stove.getAccountInfo();
        ArrayList<CharacterInfoList> characterList = Stove.getCharacterInfoList();

        if (accountInfo == null) {
            StoveToast.showDevToast(context, "Login", resultCode, resultMessage);
            loginModel = new LoginModel(requestId, resultCode, resultMessage);
            notifyLogin(loginModel);
        } else {
            // Saves the refresh token and login type for every account type, before the switch
            // decides which extra store is updated.
            StoveShare.setLoginRefreshToken(context, accountInfo.getRefresh_token());
            StoveShare.setLoginType(context, accountInfo.getAccount_type());

            // Starts a LoginInfo whose account type, set here, comes from the same account info
            // that the switch below examines.
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccountType(accountInfo.getAccount_type());

            // These account types are kept in the recent login list; type 0 keeps its own refresh token
            switch (accountInfo.getAccount_type()) {
                case 1:
                case 10:
                case 2:
                case 9:
                case 6:
                    StoveLoginInfoManager.addRecentLoginInfo(context, accountInfo, true);
                    break;
                case 0:
                    StoveShare.setGuestRefreshToken(context, accountInfo.getRefresh_token());
                    break;
            }

            // Copies the member identifiers, profile, game access token and email fields into the
            // LoginInfo that the full LoginModel carries, together with the update info and
            // character list read at the start.
            loginInfo.setMemberId(accountInfo.getMemberId());
            loginInfo.setMemberNo(accountInfo.getMember_no());
            loginInfo.setNickname(accountInfo.getAccount_nickname());
            loginInfo.setProfileImgUrl(accountInfo.getProfile_img_url());
            loginInfo.setGame_access_token(accountInfo.getGame_access_token());
            loginInfo.setEmail(accountInfo.getEmail());
            loginInfo.setEmail_verify_yn(accountInfo.getEmail_verify_yn());

            StoveToast.showDevToast(context, "Login", resultCode, resultMessage);
            loginModel = new LoginModel(requestId, resultCode, resultMessage, loginInfo, updateInfo, characterList);
            notifyLogin(loginModel);
        }
    }

    /**
     * Raw passthrough like notifyWebGameNotice; the observer gets the string unchanged.
     */
    public static void notifyFacebook(String message) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(message);
        }
    }

    public static void notifyPurchaseWebShop(PurchaseWebShopResult model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    public static void notifyOnlineAccessToken(OnlineAccessTokenResult model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    /**
     * Raw passthrough; the caller supplies the complete JSON text.
     */
    public static void notifyLocaleInfo(String result) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(result);
        }
    }

    public static void notifyLoginHistory(String result) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(result);
        }
    }

    /**
     * Raw passthrough for callers that have already formatted a complete result string.
     */
    public static void notifyResult(String result) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(result);
        }
    }

    public static void notifyMemberInfo(MemberInfoResult model) {
        if (isValidObserver()) {
            getInstance().observer.onReceive(StoveGson.gson.toJson(model));
            getInstance().showNotfiyLog(model);
        }
    }

    /**
     * Shows the "observer Null" toast as a side effect on each failed check, so every dropped
     * notification produces its own toast. That toast uses the stored context, which is null if
     * setContext was never called.
     */
    public static boolean isValidObserver() {
        if (getInstance().observer != null) {
            return true;
        } else {
            StoveToast.showToast(getInstance().context, "observer Null");
        }

        return false;
    }

    /**
     * Builds one of two shapes. With isEventId set, the result carries event_id 1000 and no
     * request_id or api_id. Otherwise request_id and api_id come from Stove's current request, and
     * ui_num is added only when the API number is 4, for example
     * {"return_code":0,"return_message":"...","request_id":"...","api_id":4,"ui_num":...}.
     */
    public static void notifyEventIdResult(int resultCode, String message, boolean isEventId) {
        JSONObject json = new JSONObject();

        try {
            json.put("return_code", resultCode);
            json.put("return_message", message);
            if (isEventId) {
                json.put("event_id", 1000);
            } else {
                json.put("request_id", Stove.getRequestId());
                json.put("api_id", Stove.getApiNumber());
                if (Stove.getApiNumber() == 4) {
                    json.put("ui_num", Stove.getUiNumber());
                }
            }

            // Delivery sits inside the try block, so a JSONException during building skips
            // delivery entirely and only logs the error.
            if (isValidObserver()) {
                getInstance().observer.onReceive(json.toString());
            }
        } catch (JSONException e) {
            StoveLogger.e(TAG, "sendingDataToClient Exception : " + e.getLocalizedMessage());
        }
    }
}
