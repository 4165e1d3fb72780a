/*
 * Holds the string and numeric constants of the logging module. These cover the online config keys
 * read by StoveLog.initialize, the preference file names of the event stores, the action and
 * source type values put on events, the two recognized send options, and JSON parameter keys.
 * StoveLog compares config keys and action types against these exact strings, so changing a value
 * changes which config entries or event types match.
 */
package com.fenvozo.stovelog;

public class StoveLogConstants {
    /** online setting config key **/
    public static final String STOVE_LOG_CONFIG_RUN_STOVE_LOG = "RUN_STOVE_LOG";
    /**
     * Only the value "true" (case-insensitive) triggers the purge of all three stores named below.
     */
    public static final String STOVE_LOG_CONFIG_DELETE_ALL_LOG = "DELETE_ALL_STOVE_LOG";
    public static final String STOVE_LOG_CONFIG_LOG_HOST = "LOG_HOST";
    public static final String STOVE_LOG_CONFIG_ENVIRONMENT = "LOG_ENVIRONMENT";
    public static final String STOVE_LOG_CONFIG_LOG_SOURCE_TYPE = "LOG_SOURCE_TYPE";

    /**
     * Parsed as an int by StoveLog; compare the two send option values further down.
     */
    public static final String STOVE_LOG_CONFIG_SEND_OPTION = "LOG_SEND_OPTION";

    /**
     * Its config value becomes StoveLog's defaultEventTag for events that arrive without a tag.
     */
    public static final String STOVE_LOG_CONFIG_EVENT_TAG_KEY = "LOG_EVENT_TAG";

    /** log remainder **/
    public static final String EVENT_DATA_STORAGE_PREFERENCES_NAME = "Stove_Event_Collector_Event";
    public static final String REMAINDER_DATA_STORAGE_PREFERENCES_NAME = "Stove_Event_Collector_Remainder";
    public static final String NEXTREMAINDER_DATA_STORAGE_PREFERENCES_NAME = "Stove_Event_Collector_Next_Remainder";
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB); the product fits in an int before it is
     * widened to long.
     */
    public static final long MINIMUM_FREE_SPACE = 100 * 1024 * 1024;

    /** log action_type **/
    public static final String STOVE_LOG_ACTION_TYPE_INITIALIZE = "initialize";
    /**
     * These nine action types make up StoveLog's fixed set; any type not listed here is sent as a
     * custom action.
     */
    public static final String STOVE_LOG_ACTION_TYPE_LOGIN = "login";
    public static final String STOVE_LOG_ACTION_TYPE_LOGOUT = "logout";
    public static final String STOVE_LOG_ACTION_TYPE_REGISTER = "register";
    public static final String STOVE_LOG_ACTION_TYPE_HEARTBEAT = "heartbeat";
    public static final String STOVE_LOG_ACTION_TYPE_ACTIVATE = "activate";
    public static final String STOVE_LOG_ACTION_TYPE_DEACTIVATE = "deactivate";
    public static final String STOVE_LOG_ACTION_TYPE_PURCHASE = "purchase";
    public static final String STOVE_LOG_ACTION_TYPE_LEVELUP = "levelup";

    /** log source type **/
    public static final String STOVE_LOG_SOURCE_TYPE_STOVE_SDK = "sdk";
    public static final String STOVE_LOG_SOURCE_TYPE_STOVE_MOBILE_APP = "stove_mobile_app";
    public static final String STOVE_LOG_SOURCE_TYPE_STOVE_SDK_WEB = "sdkweb";

    /** log send option **/
    public static final int STOVE_LOG_SEND_OPTION_NO_RETRY = 0;
    /**
     * A configured LOG_SEND_OPTION equal to 0 or -1 overrides the option of every non-SDK send;
     * any other number leaves callers' options as they are.
     */
    public static final int STOVE_LOG_SEND_OPTION_RETRY_INFINITELY = -1;

    /**
     * action param key
     */
    public class Param {
        /**
         * Param is an inner class whose members are compile-time constants, so they are read as
         * StoveLogConstants.Param.NAME without an instance.
         */
        public static final String ACTION_TYPE = "action_type";
        public static final String ACTION_PARAM = "action_param";
        public static final String ACTION_PARAM_VALUE = "action_param_value";
        /**
         * ACTION_CATEGORY maps to "action_category1" and ACTION_SUBCATEGORY to "action_category2".
         */
        public static final String ACTION_CATEGORY = "action_category1";
        public static final String ACTION_SUBCATEGORY = "action_category2";
        public static final String ACTION_EXTRA_DATA = "extra";
        public static final String CHARACTER_ID = "character_id";
        public static final String CHARACTER_NO = "character_no";
        public static final String CHARACTER_LEVEL = "level";
        public static final String CHARACTER_SERVER_ID = "server_id";
        public static final String PURCHASE_TYPE = "purchase_type";
        public static final String PURCHASE_ITEM_ID = "item_id";
        public static final String PURCHASE_ITEM_NAME = "item_name";
        public static final String PURCHASE_CASH_TYPE = "cash_type";
        public static final String PURCHASE_PRICE = "price";
        public static final String PURCHASE_CURRENCY = "currency";
        public static final String EVENT_TAG = "event_tag";
        public static final String IS_FIRST_EXECUTE = "is_first_execute";
        /**
         * Key under which login and register events carry the parsed server response.
         */
        public static final String SERVER_RESPONSE = "server_response";
        public static final String INSTALL_REFERRER = "install_referrer";
    }

    /** log default host **/
    public static final String DEFAULT_81PLUG_URL = "http://logs.81plug.com/std_stove";

    public static final String STOVE_LOG_DEFAULT_EVENT_TAG = "stove_mobile_sdk";
}
