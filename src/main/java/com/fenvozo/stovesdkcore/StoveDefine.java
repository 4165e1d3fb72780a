/*
 * Collects shared definitions: intent extra names, numeric account, login-module, link, term and
 * update types, market type strings, action strings and key names. Nearly all are compile-time
 * constants, copied into callers when they are compiled; only SDCARD_PATH is computed, when the
 * class is first initialized. Several numbering schemes reuse the same small integers, so a value
 * means something only together with the group it came from.
 */
package com.fenvozo.stovesdkcore;

import android.os.Environment;

public class StoveDefine {
    /**
     * Built once during class initialization by asking Environment for the external storage
     * directory and concatenating its absolute File onto an empty string, which yields the path
     * text. It is not a constant expression, so reading it triggers that initialization, while
     * reading the other fields here does not.
     */
    public static final String SDCARD_PATH = "" + Environment.getExternalStorageDirectory().getAbsoluteFile();

    /**
     * Values can differ from the field names (STOVE_EXTRA_PASSWD is "stove_password"), so match on
     * the value.
     */
    public static final String STOVE_EXTRA_EMAIL_VERIFY = "stove_email_verify";
    public static final String STOVE_EXTRA_MEMBERID = "stove_member_id";
    public static final String STOVE_EXTRA_JOIN_TYPE = "stove_join_type";
    public static final String STOVE_EXTRA_PASSWD = "stove_password";
    public static final String STOVE_EXTRA_REQID = "stove_request_id";
    public static final String STOVE_EXTRA_FB_ACC_INFO = "stove_fb_account_info";
    public static final String STOVE_EXTRA_IS_MODULE_MENU = "stove_is_module_menu";
    public static final String STOVE_EXTRA_TRANSTER = "stove_transfer";
    public static final String STOVE_EXTRA_MODULE_UI_TRANSTER = "stove_module_ui_transfer";
    public static final String STOVE_EXTRA_TERM_TYPE = "stove_term_type";
    public static final String STOVE_EXTRA_USER_INFO = "stove_user_info";

    /**
     * The concatenation is a constant expression folded at compile time into the same EXTRA: form
     * as the names below, so it is still a compile-time constant.
     */
    public static final String EXTRA_NAME_RESTORE_BILLING = "EXTRA:" + "restore_billing";

    public static final String EXTRA_NAME_BILLING_PLUGIN_MODE = "EXTRA:billing_pluginmode";
    public static final String EXTRA_NAME_BILLING_ITEMID = "EXTRA:billing_itemid";
    public static final String EXTRA_NAME_BILLING_GIFT_R_NO = "EXTRA:billing_gift_rNo";
    public static final String EXTRA_NAME_BILLING_NICKNAMENO = "EXTRA:billing_nicknameno";
    public static final String EXTRA_NAME_BILLING_PURCHASE_FORM = "EXTRA:billing_purchase_form";
    public static final String EXTRA_NAME_SERVICE_HEART_BEAT = "EXTRA:service_heart_beat";
    public static final String EXTRA_NAME_SERVICE_ORDER_CONFIRM = "EXTRA:service_order_confirm";
    public static final String EXTRA_NAME_SERVICE_RUNNING = "EXTRA:service_running";

    /**
     * Update kinds use 1 and 2; no name here is defined for 0.
     */
    public static final int STOVE_UPDATE_TYPE_OPTIONAL = 1;
    public static final int STOVE_UPDATE_TYPE_REQUIRED = 2;

    /**
     * STOVE_SOCIAL_GRAPH_TYPE_AUTO shares 0 with the guest account type but belongs to a separate
     * scheme. Account types skip 3 to 5 and 7 to 8, and NAVER (6) is declared further down. EMAIL
     * and SIMPLE are both 10, so a switch cannot list both as case labels.
     */
    public static final int STOVE_SOCIAL_GRAPH_TYPE_AUTO = 0;
    public static final int STOVE_ACCOUNT_TYPE_GUEST = 0;
    public static final int STOVE_ACCOUNT_TYPE_STOVE = 1;
    public static final int STOVE_ACCOUNT_TYPE_FACEBOOK = 2;
    public static final int STOVE_ACCOUNT_TYPE_GOOGLE = 9;
    public static final int STOVE_ACCOUNT_TYPE_EMAIL = 10;
    public static final int STOVE_ACCOUNT_TYPE_REFRESH_TOKEN = 11;
    public static final int STOVE_ACCOUNT_TYPE_JOIN = 12;
    public static final int STOVE_ACCOUNT_TYPE_SIMPLE = 10;

    /**
     * Login-module types reuse the numbers of the like-named account types, from guest 0 through
     * join 12 and NAVER 6, and add STOVEAPP as 13, which has no account-type counterpart.
     */
    public static final int STOVE_LOGIN_MODULE_TYPE_GUEST = 0;

    public static final int STOVE_LOGIN_MODULE_TYPE_STOVE = 1;
    public static final int STOVE_LOGIN_MODULE_TYPE_FACEBOOK = 2;
    public static final int STOVE_LOGIN_MODULE_TYPE_GOOGLE = 9;
    public static final int STOVE_LOGIN_MODULE_TYPE_EMAIL = 10;
    public static final int STOVE_LOGIN_MODULE_TYPE_REFRESH_TOKEN = 11;
    public static final int STOVE_LOGIN_MODULE_TYPE_JOIN = 12;
    public static final int STOVE_LOGIN_MODULE_TYPE_STOVEAPP = 13;
    public static final int STOVE_LOGIN_MODULE_TYPE_NAVER = 6;

    /**
     * Link-account codes are a separate 0-to-3 sequence: FACEBOOK is 0 here but 2 as an account
     * type, so the two must not be converted by value.
     */
    public static final int STOVE_LINK_ACCOUNT_FACEBOOK = 0;
    public static final int STOVE_LINK_ACCOUNT_GOOGLE = 1;
    public static final int STOVE_LINK_ACCOUNT_STOVE = 2;
    public static final int STOVE_LINK_ACCOUNT_EMAIL = 3;

    public static final int STOVE_TERM_NEW_USER = 1;
    public static final int STOVE_TERM_EXIST_USER = 2;

    /**
     * Market types are strings rather than numbers; compare values read at run time with equals,
     * not ==.
     */
    public static final String STOVE_MARKET_TYPE_GOOGLE = "GOOGLE_PLAY";
    public static final String STOVE_MARKET_TYPE_MYCARD = "MYCARD_STORE";
    public static final String STOVE_MARKET_TYPE_TSTORE = "SKT_T_STORE";

    /**
     * The value is identical to the field name, spelling included.
     */
    public static final String COMMNUNITY_TOKEN_SHARED_PREFERENCE = "COMMNUNITY_TOKEN_SHARED_PREFERENCE";

    public static final int STOVE_ACCOUNT_TYPE_NAVER = 6;

    /**
     * Custom action strings share one package-style prefix and differ only in the suffix.
     */
    public static final String STOVE_ACTION_KEY_MESSAGE = "palmple_message";
    public static final String STOVE_ACTION_KEY_REQUESTID = "palmple_requestid";
    public static final String STOVE_ACTION_FACEBOOK_FRIEND_LIST = "com.palmple.action.GETFBFRIENDS";
    public static final String STOVE_ACTION_FACEBOOK_INVITE = "com.palmple.action.INVITEFBFRIENDS";

    public static final String STOVE_ATION_DISPLAY_PUSH = "com.palmple.action.PUSH";
    public static final String STOVE_ATION_DISPLAY_DIALOG = "com.palmple.action.DIALOG";
    public static final String STOVE_ATION_DISPLAY_STOVE_APP_AUTH_LOGIN = "com.palmple.action.app.auth";
    public static final String STOVE_ACTION_DISPLAY_START = "com.palmple.action.START";

    public static final String STOVE_ACTION_DISPLAY_JOIN = "com.palmple.action.JOIN";
    public static final String STOVE_ACTION_DISPLAY_TERMS = "com.palmple.action.TERMS";
    public static final String STOVE_ACTION_DISPLAY_SMS_AGREE = "com.palmple.action.SMS_AGREE";
    public static final String STOVE_ACTION_DISPLAY_TERMS_JOIN = "com.palmple.action.TERMS_JOIN";
    public static final String STOVE_ACTION_DISPLAY_SMS_AGREE_GUEST = "com.palmple.action.SMS_AGREE_GUEST";
    public static final String STOVE_ACTION_DISPLAY_TERMS_GUEST = "com.palmple.action.TERMS_GUEST";

    public static final String STOVE_ACTION_DISPLAY_CH_PWD = "com.palmple.action.CHANGE_PASSWD";

    public static final String STOVE_ACTION_DISPLAY_LOGIN = "com.palmple.action.LOGIN";
    public static final String STOVE_ACTION_DISPLAY_LOGIN_INPUT_ACCOUNT = "com.palmple.action.LOGIN_INPUT_ACCOUNT";

    public static final String STOVE_ACTION_DISPLAY_PURCHASE = "com.palmple.action.PURCHASE";

    public static final String STOVE_ACTION_DISPLAY_NOTICE = "com.palmple.action.NOTICE";
    public static final String STOVE_ACTION_DISPLAY_BAN = "com.palmple.action.BAN";
    public static final String STOVE_ACTION_DISPLAY_SLEEP = "com.palmple.action.SLEEP";
    public static final String STOVE_ACTION_DISPLAY_LAUNCHUI = "com.palmple.action.LAUNCHUI";
    public static final String STOVE_ACTION_DISPLAY_UPDATE = "com.palmple.action.UPDATE";
    public static final String STOVE_ACTION_DISPLAY_PERM = "com.palmple.action.PERMISSION";
    public static final String STOVE_ACTION_DISPLAY_SETTING = "com.palmple.action.SETTING";
    public static final String STOVE_ACTION_DISPLAY_QURARE_LOGIN = "com.palmple.action.QURARE.LOGIN";
    public static final String STOVE_ACTION_DISPLAY_UNREGISTER_CANCEL = "com.palmple.action.UNREGISTER_CANCEL";

    /**
     * Holds the same string as Android's Intent.ACTION_CONFIGURATION_CHANGED, the one action here
     * outside the SDK's own prefix.
     */
    public static final String STOVE_ACTION_CHANGED_CONFIGURATION = "android.intent.action.CONFIGURATION_CHANGED";

    /**
     * Permission flow values: an action (recheck or finish) and a check mode (auto or manual).
     */
    public static final String STOVE_PERM_ACTION_RECHECK = "recheck";
    public static final String STOVE_PERM_ACTION_FINISH = "finish";

    public static final String STOVE_PERM_CHECK_TYPE_AUTO = "auto";
    public static final String STOVE_PERM_CHECK_TYPE_MANUAL = "manual";

    /**
     * Lower-case, underscore-separated key names, unlike the upper-case ONLINE_ and ISSUE_ names
     * below.
     */
    public static final String TYPE = "type";
    public static final String VALUE = "value";
    public static final String TOKEN = "token";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String MEMBER_NO = "member_no";
    public static final String CHARACTER_ID = "character_id";
    public static final String API_ID = "api_id";
    public static final String GAME_ACCESS_TOKEN = "game_access_token";
    public static final String LOGOUT_TYPE = "logout_type";
    public static final String UI_NUM = "ui_num";

    public static final String ONLINE_ACCESS_TOKEN = "ONLINE_ACCESS_TOKEN";
    public static final String ONLINE_REFRESH_TOKEN = "ONLINE_REFRESH_TOKEN";
    public static final String ISSUE_MEMBER_NO = "ISSUE_MEMBER_NO";

    public static final String RETURN_CODE = "return_code";
    public static final String RETURN_MESSAGE = "return_message";

    public static final String REQUEST_ID = "request_id";
    public static final String PASSWORD = "password";
    public static final String EVENT_ID = "event_id";

    /**
     * The RESPONSE_ pair is distinct from the RETURN_ pair above; their values differ, so one
     * cannot stand in for the other.
     */
    public static final String RESPONSE_CODE = "response_code";
    public static final String RESPONSE_MESSAGE = "response_message";

    /**
     * A value can differ from its field name (PLAYER_PROFILES_INFO is "profile"), and only
     * STATS_NAME is camel case, so callers should use the fields rather than retype the text.
     */
    public static final String PLAYER_PROFILES_INFO = "profile";
    public static final String PLAYER_PROFILES_CHARACTER_IDS = "character_ids";
    public static final String PLAYER_PROFILES_MEMBER_IDS = "member_ids";
    public static final String PLAYER_PROFILES_FIELDS = "fields";
    public static final String STATS_INFO = "stats";
    public static final String STATS_NAME = "statName";
}
