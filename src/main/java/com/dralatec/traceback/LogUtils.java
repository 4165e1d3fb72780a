/*
 * Static wrappers around android.util.Log, with one global switch that starts false. Each call
 * below error level checks it, so changing it takes effect at once. The error methods and the Ext*
 * methods ignore it.
 */
package com.dralatec.traceback;

import android.util.Log;

/**
 * The SDK's logging: debug, info and warning lines are written only while {@link #logDebug} is
 * on; errors always. The Ext* variants are the lines meant for the host app's developer.
 */
public final class LogUtils {

    public static boolean logDebug;

    private LogUtils() {
    }

    public static void LogDebug(String tag, String message) {
        if (logDebug) Log.d(tag, message);
    }

    /** The extra value (a JSONObject, JSONArray ...) is appended to the message. */
    public static void LogDebug(String tag, String message, Object extra) {
        // The extra is joined after a space by string concatenation, so a null extra prints as
        // "null". The string is built only while logging is on.
        if (logDebug) Log.d(tag, message + " " + extra);
    }

    public static void LogInfo(String tag, String message) {
        if (logDebug) Log.i(tag, message);
    }

    public static void LogWarning(String tag, String message) {
        if (logDebug) Log.w(tag, message);
    }

    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void LogError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void ExtLogError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void ExtLogInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
