/*
 * Groups the SDK's numeric result codes and matching message texts into nested constant holders
 * for purchase, common, server, initialization, launch UI and miscellaneous results. Common
 * carries the shared outcome codes, field names and messages. Purchase, Initialize, LaunchUI and
 * Etc extend it, so each of them also exposes those values under its own name, while Server does
 * not. Every member is a static final compile-time constant, so there is no state and no call
 * order to keep.
 */
package com.fenvozo.stovesdkcore;

/**
 * A namespace only. The holders are inner, non-static classes, which may still declare static
 * fields because each one is a constant variable; on older language levels, a non-constant static
 * field added to them would not compile.
 */
public class StoveCode {

    /**
     * Because it extends Common, Purchase.SUCCESS and Purchase.FAIL resolve to 0 and -1, so a
     * purchase result can be checked against this class alone.
     */
    public class Purchase extends Common {
        /**
         * The only purchase code outside the 31xxx block; it sits in the 20000s, near
         * Server.BILLING_NO_MATCH_ORDERINFO (20025).
         */
        public static final int START_BILLING_ERROR = 20000;

        public static final int SERVICE_UNAVAILABLE = 31202;

        public static final int ITEM_UNAVAILABLE = 31204;

        public static final int BILLING_UNAVAILABLE = 31203;

        public static final int REMOTE_EXCEPTION = 31101;
        public static final int UNKNOWN_ERROR = 31108;
        public static final int BAD_RESPONSE = 31102;
        public static final int SEND_INTENT_FAIL = 31104;
        public static final int USER_CANCEL = 31105;
        public static final int UNKNOWN_RESPONSE = 31106;
        public static final int MISSING_TOKEN = 31107;

        public static final int INVALID_PURCHASE_FAIL = 31002;
        public static final int SIGN_FAIL = 31103;

        public static final int INVALID_INAPPBILLING_KEY = 31109;

        public static final int INVALID_ORDER_ID = 31110;
        public static final int NOT_EXIST_MARKET_ITEM_ID = 31111;
        public static final int INVALID_MARKET_ITEM_PRICE = 31112;
        public static final int PAYLOAD_VERIFICATION_FAIL = 31113;
        public static final int EXIST_SUBSCRIBE_ITEM_ID = 31114;

        /**
         * Purchase codes form a 311xx run (31101 to 31114) and a 312xx run (31202 to 31208), plus
         * 31002 and 20000. A repeated value would make two outcomes indistinguishable.
         */
        public static final int DEVELOPER_ERROR = 31205;
        public static final int RESULT_ERROR = 31206;
        public static final int ITEM_ALREADY_OWNED = 31207;
        public static final int ITEM_NOT_OWNED = 31208;
    }

    /**
     * Fields are compile-time constants, so javac copies their values into each class that reads
     * them. After one changes, every class using it must be recompiled, or it keeps the old value.
     */
    public class Common {
        /**
         * API_ID, REQUEST_ID, RETURN_CODE and RETURN_MESSAGE hold the same strings as the
         * like-named fields in StoveDefine, so change both together.
         */
        public static final String API_ID = "api_id";
        public static final String REQUEST_ID = "request_id";
        public static final String RETURN_CODE = "return_code";
        public static final String RETURN_MESSAGE = "return_message";
        public static final String RETURN_VALUE = "return_value";

        public static final String MSG_NOT_FOUND_COUPON_URL = "Not Found COUPON Url";
        public static final String STOVE_MESSAGE_NOT_EXIST_DATA_RESTORE = "does not exist data";

        /**
         * Overall outcomes are zero or negative (0 success, -1 fail, -2 partial fail), while every
         * specific code in these classes is positive, so a sign test separates the two.
         */
        public static final int SUCCESS = 0;
        public static final int PARTIAL_FAIL = -2;
        public static final int FAIL = -1;

        public static final int CHECK_PLATFORM_SERVER = 40000;
        public static final int DEPRECATED_FUNCTION = 39114;

        public static final int RESTRICTED_USER = 39009;


        public static final int NETWORK_ERROR = 39001;
        public static final int CHECK_NOTICE = 39004;
        public static final int TASK_CANCELED = 39003;
        public static final int UNSUPPORTED_ACCOUNT_TYPE = 39025;
        public static final int NO_AUTOLOGIN = 39015;

        public static final int NO_INITIALIZED = 39005;
        public static final int INVALID_PARAM = 39002;
        public static final int ALREADY_INITIALIZED = 39007;
        public static final int ALREADY_LOGIN = 39008;
        public static final int NO_LOGIN = 39006;
        public static final int FACEBOOK_LOGIN_FAIL = 39110;
        public static final int STOVE_REQUEST_BILLING_NOT_EXIST_DATA = 39102;
        public static final int STOVE_RESPONSE_ERROR = 39200;

        /**
         * Texts pair with codes by name, e.g. MSG_NO_LOGIN with NO_LOGIN. Not every code has one,
         * and MSG_USER_CANCELED and MSG_NO_SET_CHARCTER have no code of the same name in Common.
         */
        public static final String MSG_SUCCESS = "Success";
        public static final String MSG_FAIL = "Fail";
        public static final String MSG_PARTIAL_FAIL = "Partial Fail";

        public static final String MSG_TASK_CANCELED = "Task canceled";
        public static final String MSG_USER_CANCELED = "User canceled";
        public static final String MSG_UNSUPPORTED_ACCOUNT_TYPE = "Unsupported Account type";
        public static final String MSG_CHECK_PLATFORM_SERVER = "Session Error. Check Platform Server.";
        public static final String MSG_DEPRECATED_FUNCTION = "Deprecated Function";


        public static final String MSG_INVALID_PARAM = "Invalid Param";
        public static final String MSG_NO_LOGIN = "No Logged in";
        public static final String MSG_ALREADY_LOGIN = "Already Logged in";
        public static final String MSG_ALREADY_INITIALIZED = "Already Initialized";
        public static final String MSG_NO_INITIALIZED = "No Initialized";
        public static final String MSG_NO_AUTOLOGIN = "no auto login";
        public static final String MSG_FACEBOOK_LOGIN_FAIL = "Facebook Login fail";
        public static final String MSG_CHECK_NOTICE = "Check Notice";
        public static final String MSG_NO_SET_CHARCTER = "No SetCharcter";
        public static final String MSG_NETWORK_ERROR = "Network Error";
        public static final String MSG_RESTRICTED_USER = "Restricted User";
    }

    /**
     * Does not extend Common, so the shared names such as SUCCESS are not reachable through
     * Server. Values span 10xxx, 11xxx, 13004, 20025 and 90000 to 90003.
     */
    public class Server {

        public static final int AUTH_REQUEST_ACCESSTOKEN_IS_NOT_EXIST = 90000;
        public static final int AUTH_ARGUMENT_IS_WRONG = 11001;

        public static final int AUTH_REFRESHTOKEN_IS_WRONG = 11235;
        public static final int AUTH_ACCESSTOKEN_IS_WRONG = 11236;
        public static final int AUTH_ACCESSTOKEN_INVALID = 90001;
        public static final int AUTH_SSL_ERROR = 90002;
        public static final int AUTH_OAUTH_AUTHORIZATION_IS_WRONG = 11238;
        public static final int AUTH_SLEEP_ACCOUNT_ERROR = 11239;
        public static final int AUTH_EAGNETTYPE_IS_NOT_VALID = 90003;
        public static final int AUTH_PASSWORD_CHANGE = 11243;
        public static final int AUTH_REMOTE_LOGOUT = 11244;

        public static final int AUTH_PASSWORD_IS_SHORT = 10107;
        public static final int AUTH_PASSWORD_IS_LONG = 10108;
        public static final int AUTH_MEMBERID_IS_SHORT = 10109;
        public static final int AUTH_MEMBERID_IS_LONG = 10110;
        public static final int AUTH_MEMBERID_DOES_NOT_EXIST = 10102;
        public static final int AUTH_ALREADY_EXISTS_ACCOUNT_TYPE = 10121;
        public static final int AUTH_THIS_MEMBER_IS_A_BAN_MEMBER = 10122;
        public static final int AUTH_EMAIL_ALREADY_CERTIFIED = 10140;
        public static final int AUTH_ALREADY_EXIST_MEMBERID = 10124;

        public static final int AUTH_UNREGIST_MEMBER = 10172;
        public static final int AUTH_ERR_GUEST_REFRESH_TOKEN_EXCEPTION = 10181;

        public static final int BILLING_NO_MATCH_ORDERINFO = 20025;
        public static final int EXIST_GAME_PLAY_INFO = 13004;

    }

    /**
     * 39998 and 39999 sit above every 39xxx code in Common.
     */
    public class Initialize extends Common {
        public static final String MSG_MISSING_CONFIGURATION = "Please check configurations.";

        public static final int ONLINE_SETTING_ERROR = 39999;
        public static final int MISSING_CONFIGURATION = 39998;
        public static final int FACEBOOK_APP_ID_NOT_EXIST = 39010;
    }

    public class LaunchUI extends Common {

        public static final int LAUNCH_UI_INVALID_TARGET = 37003;
        public static final int LAUNCH_UI_QUIT_GAME = 32004;
        /**
         * Same value as Common.INVALID_PARAM (39002), so either name matches a result carrying
         * that code.
         */
        public static final int LAUNCH_UI_INVALID_PARAMS = 39002;

        public static final int LAUNCH_UI_PARSING_ERROR = 32002;
    }

    /**
     * MESSENGER_WAS_ALREADY_TASK (860006) has six digits, far above every other code in these
     * classes, so a check that assumes five-digit codes misses it.
     */
    public class Etc extends Common {
        public static final int NEED_FACEBOOK_APP = 38002;
        public static final String MSG_NEED_FACEBOOK_APP = "Not installed Facebook App";

        public static final int INVALIDATE_PASSWORD = 39016;
        public static final int INVALIDATE_EMAIL = 39017;

        public static final int MESSENGER_WAS_ALREADY_TASK = 860006;
        public static final String MESSENGER_WAS_ALREADY_TASK_STR = "Was already task";
    }
}
