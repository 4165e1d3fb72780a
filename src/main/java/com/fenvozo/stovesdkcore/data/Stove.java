/*
 * Holds the SDK's login session and settings as static fields shared by the whole process, read
 * and written through static getters and setters with no locking. The account getters derive
 * member number, id, nickname number, account type and refresh token from the held AccountInfo on
 * each call, and fall back to fixed values when none is set. The access token and its expiry time
 * go through StoveShare with a Context, while the token lifetime from setExpiresIn lives only here
 * and is added to the clock by getNewExpiresTime. logout clears the session in memory and the
 * stored tokens, logoutWithHeartBeat adds stopping the heartbeat service, and destroy stops the
 * heartbeat without touching the account.
 */
package com.fenvozo.stovesdkcore.data;

import android.content.Context;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The SDK's session state, held statically for the process. The access token and its expiry time
 * are kept in StoveShare; everything else lives in memory. Expiry values are in milliseconds, the
 * unit HeartbeatService.HEART_BEAT_TIME (set from expires_in / 2) runs in.
 */
public class Stove {
    // The StoveLink paths StoveCore.executeStoveLink knows how to run.
    private static final Collection<String> STOVE_LINK_TYPE = Collections.unmodifiableList(Arrays.asList(
            "/popup/auto", "/popup/manual", "/popup/gamenews", "/popup/event", "/community/open", "/coupon"));

    /**
     * Set through setInitialize; destroy is the only method here that puts it back to false.
     */
    private static boolean isInitialize = false;
    /**
     * Set through setLogin; both logout and destroy clear it.
     */
    private static boolean isLogin = false;
    private static boolean isGuestLogin = false;
    /**
     * Never null when set through setMarketType, which turns a null argument into an empty string.
     */
    private static String marketType = "";
    private static int loginAPIId = 1;
    private static int apiNumber;
    private static String requestId;
    private static int uiNumber;

    /**
     * Null before login and after logout; the member getters below read null as no account.
     */
    private static AccountInfo accountInfo;
    /**
     * Kept apart from accountInfo: logout does not clear it, so it survives a logout.
     */
    private static AccountInfo easyLoginAccInfo;
    private static ArrayList<CharacterInfoList> characterInfoList;
    private static UpdateInfo updateInfo;
    private static boolean updateCancel = false;
    /**
     * Token lifetime in milliseconds; logout resets it to 0, after which getNewExpiresTime returns
     * the current time.
     */
    private static long expiresIn;
    /**
     * Empty world id and -1 parent member number are the values logout restores.
     */
    private static String worldId = "";
    private static long parentMemberNo = -1;
    private static String serverTime;

    private static String companyImage;
    private static String companyName;
    private static String companyId;
    private static String smsAdPolicyYn;
    private static String acceptOverseasTransfer;
    /**
     * Starts as "normal" until setCompanyInfo replaces it together with the other company fields.
     */
    private static String startType = "normal";

    /**
     * These purchase, dialog and permission flags keep their values across logout and destroy.
     */
    private static boolean restoreState = true;
    private static boolean restoreBilling = false;
    /**
     * Stays set until clearValidateOrderInfo runs; logout does not clear it.
     */
    private static JSONObject validateOrderInfo;
    private static boolean purchaseExtraLog = false;
    private static boolean useStoveAlertDialog = false;
    private static boolean returnNotice = false;
    private static String permCheckAction = "";
    private static String permDenyMsg = "";
    private static boolean stovePermissionAutoCheck = true;
    private static boolean stoveEventState = false;

    public static boolean isInitialize() {
        return isInitialize;
    }

    public static void setInitialize(boolean initialize) {
        isInitialize = initialize;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setLogin(boolean login) {
        isLogin = login;
    }

    public static void setGuestLogin(boolean guestLogin) {
        isGuestLogin = guestLogin;
    }

    public static String getMarketType() {
        return marketType;
    }

    public static void setMarketType(String type) {
        marketType = type == null ? "" : type;
    }

    public static int getLoginAPIId() {
        return loginAPIId;
    }

    public static void setLoginAPIID(int apiId) {
        loginAPIId = apiId;
    }

    public static int getApiNumber() {
        return apiNumber;
    }

    public static void setApiNumber(int number) {
        apiNumber = number;
    }

    public static String getRequestId() {
        return requestId;
    }

    public static void setRequestId(String id) {
        requestId = id;
    }

    public static int getUiNumber() {
        return uiNumber;
    }

    public static void setUiNumber(int number) {
        uiNumber = number;
    }

    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public static void setAccountInfo(AccountInfo info) {
        accountInfo = info;
    }

    public static AccountInfo getEasyLoginAccInfo() {
        return easyLoginAccInfo;
    }

    public static void setEasyLoginAccInfo(AccountInfo info) {
        easyLoginAccInfo = info;
    }

    /** -1 when there is no account. */
    public static long getMemberNo() {
        return accountInfo == null ? -1 : accountInfo.getMember_no();
    }

    public static String getMemberId() {
        return accountInfo == null ? "" : accountInfo.getMemberId();
    }

    public static long getNickNameNo() {
        // Unlike member number and account type, the nickname number falls back to 0 rather than
        // -1.
        return accountInfo == null ? 0 : accountInfo.getNicknameNo();
    }

    /** -1 when there is no account. */
    public static int getAccountType() {
        return accountInfo == null ? -1 : accountInfo.getAccount_type();
    }

    public static String getRefreshToken() {
        // A missing account and an account without a refresh token both give the empty string, so
        // callers only need to check for empty.
        if (accountInfo == null || accountInfo.getRefresh_token() == null) {
            return "";
        }
        return accountInfo.getRefresh_token();
    }

    public static String getAccessToken(Context context) {
        // Read from StoveShare on every call, so it reflects what setAccessToken stored or logout
        // cleared.
        return StoveShare.getAccessToken(context);
    }

    public static void setAccessToken(Context context, String accessToken) {
        StoveShare.setAccessToken(context, accessToken);
    }

    public static void setExpiresIn(long expires) {
        expiresIn = expires;
    }

    /** The expiry time of a token issued now. */
    public static long getNewExpiresTime() {
        // Example: with expiresIn 3600000 and a clock reading of 1000, the result is 3601000;
        // after logout expiresIn is 0, so the result is the current time.
        return System.currentTimeMillis() + expiresIn;
    }

    public static void setExpire_time(Context context, long expireTime) {
        // Stored next to the token so that isValidAccessToken can compare it against the clock.
        StoveShare.setAccessTokenExpireTime(context, expireTime);
    }

    public static boolean isValidAccessToken(Context context) {
        // The clock must be strictly before the stored expiry. After logout the token is empty and
        // the expiry is 0, so the result is false right away.
        return !TextUtils.isEmpty(StoveShare.getAccessToken(context))
                && System.currentTimeMillis() < StoveShare.getAccessTokenExpireTime(context);
    }

    public static ArrayList<CharacterInfoList> getCharacterInfoList() {
        return characterInfoList;
    }

    public static void setCharacterInfoList(ArrayList<CharacterInfoList> list) {
        characterInfoList = list;
    }

    public static UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static void setUpdateInfo(UpdateInfo info) {
        updateInfo = info;
    }

    public static boolean getUpdateCancelState() {
        return updateCancel;
    }

    public static void setUpdateCancel(boolean cancel) {
        updateCancel = cancel;
    }

    public static String getWorld_id() {
        return worldId;
    }

    public static void setWorld_id(String world_id) {
        worldId = world_id;
    }

    public static long getParent_member_no() {
        return parentMemberNo;
    }

    public static void setParent_member_no(long parent_member_no) {
        parentMemberNo = parent_member_no;
    }

    public static void setServerTime(String time) {
        serverTime = time;
    }

    public static void setCompanyInfo(String image, String name, String id, String smsAdPolicyYn,
                                      String acceptOverseasTransfer, String startType) {
        // All six values are replaced together, so a null argument overwrites the earlier value;
        // this includes startType.
        Stove.companyImage = image;
        Stove.companyName = name;
        Stove.companyId = id;
        Stove.smsAdPolicyYn = smsAdPolicyYn;
        Stove.acceptOverseasTransfer = acceptOverseasTransfer;
        Stove.startType = startType;
    }

    /** The game starts as guest only (initialize's start_type "guest"). */
    public static boolean isGuestStartMode() {
        // equalsIgnoreCase makes "GUEST" count as guest too, and a null startType counts as not
        // guest.
        return "guest".equalsIgnoreCase(startType);
    }

    public static boolean getRestoreState() {
        return restoreState;
    }

    public static void setRestoreState(boolean state) {
        restoreState = state;
    }

    public static boolean canRestoreBilling() {
        return restoreBilling;
    }

    public static void setRestoreBilling(boolean restore) {
        restoreBilling = restore;
    }

    public static JSONObject getValidateOrderInfo() {
        return validateOrderInfo;
    }

    public static void setValidateOrderInfo(JSONObject info) {
        validateOrderInfo = info;
    }

    public static void clearValidateOrderInfo() {
        validateOrderInfo = null;
    }

    public static boolean getPurchaseExtraLog() {
        return purchaseExtraLog;
    }

    public static void setPurchase_extra_log_send(boolean send) {
        purchaseExtraLog = send;
    }

    public static boolean useStoveAlertDialog() {
        return useStoveAlertDialog;
    }

    public static void setUseStoveAlertDialog(boolean use) {
        useStoveAlertDialog = use;
    }

    public static boolean isReturnNotice() {
        return returnNotice;
    }

    public static void setReturnNotice(boolean notice) {
        returnNotice = notice;
    }

    public static String getPermCheckAction() {
        return permCheckAction;
    }

    public static void setPermCheckAction(String action) {
        permCheckAction = action;
    }

    public static String getPermDenyMsg() {
        return permDenyMsg;
    }

    public static void setPermDenyMsg(String msg) {
        permDenyMsg = msg;
    }

    public static boolean isStovePermissionAutoCheck() {
        return stovePermissionAutoCheck;
    }

    public static void setStovePermissionAutoCheck(boolean autoCheck) {
        stovePermissionAutoCheck = autoCheck;
    }

    public static boolean getStoveEventState() {
        return stoveEventState;
    }

    public static void setStoveEventState(boolean state) {
        stoveEventState = state;
    }

    public static Collection<String> getStoveLinkType() {
        // The list is unmodifiable: callers can read it, but an add or a remove throws
        // UnsupportedOperationException.
        return STOVE_LINK_TYPE;
    }

    /**
     * Ends the session on this device: the account, characters and tokens are dropped, so neither
     * a logged-in state nor an auto login survives.
     */
    public static void logout(Context context) {
        // Only the session fields are reset here. isInitialize, easyLoginAccInfo, the company info
        // and the purchase and permission flags keep their values.
        isLogin = false;
        isGuestLogin = false;
        accountInfo = null;
        characterInfoList = null;
        updateInfo = null;
        worldId = "";
        parentMemberNo = -1;
        expiresIn = 0;
        // An empty stored token with expiry 0 makes isValidAccessToken false immediately.
        StoveShare.setAccessToken(context, "");
        StoveShare.setAccessTokenExpireTime(context, 0);
        StoveShare.removeLoginRefreshToken(context);
    }

    /** logout, and the heartbeat stops. */
    public static void logoutWithHeartBeat(Context context) {
        logout(context);
        // This runs after logout, so the heartbeat stops only once the tokens have already been
        // cleared.
        StoveServiceUtil.getInstance().disableHeartbeatService(context.getApplicationContext());
    }

    /** Called once the server has accepted a logout or an unregister. */
    public static void afterLogout(Context context) {
        logoutWithHeartBeat(context);
    }

    /** The host is going away: the heartbeat stops and the SDK counts as not initialized. */
    public static void destroy(Context context) {
        // Unlike logout, the account, the tokens and the stored refresh token stay in place; only
        // these two flags change.
        StoveServiceUtil.getInstance().disableHeartbeatService(context.getApplicationContext());
        isInitialize = false;
        isLogin = false;
    }
}
