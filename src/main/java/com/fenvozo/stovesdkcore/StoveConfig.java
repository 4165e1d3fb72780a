/*
 * Holds SDK-wide settings: fixed timeouts, retry and size limits, and a few mutable static flags
 * and client values that any code may change at run time.
 */
package com.fenvozo.stovesdkcore;

public class StoveConfig {
    public static final String STOVE_SDK_VERSION = "1.9.7.7";

    public static final String STOVE_GOOGLE_SERVICE_VERSION = "10.2.1";
    public static final String STOVE_FACEBOOK_VERSION = "4.37.0";

    public static final int STOVE_CONNECTION_TIMEOUT = 10000;
    public static final int STOVE_SOCKET_TIMEOUT = 10 * 1000;
    public static final int STOVE_REQUEST_TIMEOUT = 5000;

    /**
     * These flags are not final, so they start false by default and are read at run time rather
     * than inlined.
     */
    public static boolean STOVE_TEST_FLAG_BILLING_HISTORY_RESET;
    public static boolean STOVE_TEST_FLAG_BILLING_BLOCK_CONFIRM_ORDER;
    public static final int STOVE_MAX_QUERY_BILLING_HISTORY_RETRY_COUNT = 5;



    /**
     * 3 * 60 * 1000 = 180000, which is three minutes if counted in milliseconds.
     */
    public static final long RESTORE_PURCHASE_TIME = 3 * 60 * 1000;

    public static final int STOVE_RECENT_ACCOUNT_MAX = 3;

    public static boolean STOVE_FLAG_SHOW_LOG = false;
    public static boolean STOVE_FLAG_HELP_LOG = false;
    public static boolean STOVE_FLAG_FIX_HEARTBEAT_TIME = false;

    public static String STOVE_CLIENT_ID = "sdk_client";
    public static String STOVE_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
}
