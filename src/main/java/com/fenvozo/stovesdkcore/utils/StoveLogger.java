/*
 * Static logging front end that writes every message under the single log tag StovePlatform and
 * puts the caller's tag in brackets before the text. It also holds a lazily created transaction
 * id. Each level method returns early unless STOVE_FLAG_SHOW_LOG or STOVE_FLAG_HELP_LOG is set,
 * and it drops the entry when the tag or message is null.
 */
package com.fenvozo.stovesdkcore.utils;

import android.util.Log;

import com.fenvozo.stovesdkcore.StoveConfig;

import java.util.UUID;

public class StoveLogger {

    private static final String LOG_NAME = "StovePlatform";
    /**
     * Shared across the process; it is created by the first getTranID() and cleared by
     * removeTranID().
     */
    private static String TRAN_ID;

    public StoveLogger() {
    }


    public static String getTranID() {
        if(TRAN_ID == null) {
            TRAN_ID = UUID.randomUUID().toString();
        }
        return TRAN_ID;
    }

    public static void removeTranID() {
        // After this, the next getTranID() call generates a new random UUID.
        TRAN_ID = null;
    }

    public static void d(String tag, String message) {
        // Output is on when either flag is set; both must be false to suppress it.
        if (!StoveConfig.STOVE_FLAG_SHOW_LOG && !StoveConfig.STOVE_FLAG_HELP_LOG)
            return;
        if (tag == null || message == null)
            return;

        // Example: tag "Billing" with message "done" is written as "[Billing] done" under
        // StovePlatform.
        String logMessage = "[" + tag + "] " + message;
        Log.d(LOG_NAME, logMessage);
    }

    public static void e(String tag, String message) {
        if (!StoveConfig.STOVE_FLAG_SHOW_LOG && !StoveConfig.STOVE_FLAG_HELP_LOG)
            return;
        if (tag == null || message == null)
            return;

        String logMessage = "[" + tag + "] " + message;
        Log.e(LOG_NAME, logMessage);
    }

    /**
     * Like e(tag, message) but hands the throwable to Log.e so its stack trace is printed; a null
     * message still drops the entry even when a throwable is given.
     */
    public static void e(String tag, String message, Throwable throwable) {
        if (!StoveConfig.STOVE_FLAG_SHOW_LOG && !StoveConfig.STOVE_FLAG_HELP_LOG)
            return;
        if (tag == null || message == null)
            return;

        String logMessage = "[" + tag + "] " + message;
        Log.e(LOG_NAME, logMessage, throwable);
    }

    public static void v(String tag, String message) {
        if (!StoveConfig.STOVE_FLAG_SHOW_LOG && !StoveConfig.STOVE_FLAG_HELP_LOG)
            return;
        if (tag == null || message == null)
            return;

        String logMessage = "[" + tag + "] " + message;
        Log.v(LOG_NAME, logMessage);
    }

    public static void i(String tag, String message) {
        if (!StoveConfig.STOVE_FLAG_SHOW_LOG && !StoveConfig.STOVE_FLAG_HELP_LOG)
            return;
        if (tag == null || message == null)
            return;

        String logMessage = "[" + tag + "] " + message;
        Log.i(LOG_NAME, logMessage);
    }

    public static void w(String tag, String message) {
        if (!StoveConfig.STOVE_FLAG_SHOW_LOG && !StoveConfig.STOVE_FLAG_HELP_LOG)
            return;
        if (tag == null || message == null)
            return;

        String logMessage = "[" + tag + "] " + message;
        Log.w(LOG_NAME, logMessage);
    }
}
