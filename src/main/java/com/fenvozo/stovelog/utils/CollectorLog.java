/*
 * Writes formatted messages to Android's Log behind two gates: log() first requires the online
 * configuration entry SHOW_CONSOLE_LOG to equal "1", then each level method drops messages below
 * the static threshold logLevel. Each level method also overwrites the shared static TAG with the
 * caller's simple class name, and that tag persists for later calls that pass a null caller.
 */
package com.fenvozo.stovelog.utils;

import android.util.Log;

import com.fenvozo.stovelog.BuildConfig;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

public class CollectorLog {
    /**
     * Thresholds compare ordinal positions, so this declaration order is the severity order;
     * BLOCK_LEVEL comes last, and using it as the threshold suppresses every message because no
     * level method accepts an ordinal above ERROR_LEVEL's.
     */
    public enum LogLevel {DEBUG_LEVEL, INFO_LEVEL, WARN_LEVEL, ERROR_LEVEL, BLOCK_LEVEL}

    private static LogLevel logLevel = BuildConfig.DEFAULT_LOG_LEVEL;
    private static String TAG = "CollectorLog";

    public static void setLevel(LogLevel level) { logLevel = level; }

    public static void log(Object clazz, LogLevel level, String format, Object... args) {
        // The configuration map is fetched three times; its SHOW_CONSOLE_LOG value is cast to
        // String and must be exactly "1", otherwise nothing is logged at any level.
        if (null != OnlineSetting.getInstance().getConfigInfo() &&
                null != OnlineSetting.getInstance().getConfigInfo().get("SHOW_CONSOLE_LOG") &&
                ((String) OnlineSetting.getInstance().getConfigInfo().get("SHOW_CONSOLE_LOG")).equals("1")) {
            // BLOCK_LEVEL has no case, so a message logged at that level is dropped.
            switch (level) {
                case DEBUG_LEVEL:
                    debug(clazz, format, args);
                    break;
                case INFO_LEVEL:
                    info(clazz, format, args);
                    break;
                case WARN_LEVEL:
                    warn(clazz, format, args);
                    break;
                case ERROR_LEVEL:
                    error(clazz, format, args);
                    break;
            }
        }
    }

    private static void debug(Object clazz, String format, Object... args) {
        // Example: with logLevel at INFO_LEVEL (ordinal 1), 1 <= 0 is false, so debug messages are
        // skipped while info and higher pass.
        if (logLevel.ordinal() <= LogLevel.DEBUG_LEVEL.ordinal()) {
            if (clazz != null) TAG = clazz.getClass().getSimpleName();
            if (format != null) {
                // Without arguments the format is logged as-is, so a literal % sign in it is not
                // interpreted.
                if (args != null && args.length > 0) {
                    Log.d(TAG, String.format(format, args));
                } else {
                    Log.d(TAG, format);
                }
            }
        }
    }

    private static void info(Object clazz, String format, Object... args) {
        if (logLevel.ordinal() <= LogLevel.INFO_LEVEL.ordinal()) {
            if (clazz != null) TAG = clazz.getClass().getSimpleName();
            if (format != null) {
                if (args != null && args.length > 0) {
                    Log.i(TAG, String.format(format, args));
                } else {
                    Log.i(TAG, format);
                }
            }
        }
    }

    private static void warn(Object clazz, String format, Object... args) {
        if (logLevel.ordinal() <= LogLevel.WARN_LEVEL.ordinal()) {
            if (clazz != null) TAG = clazz.getClass().getSimpleName();
            if (format != null) {
                if (args != null && args.length > 0) {
                    Log.w(TAG, String.format(format, args));
                } else {
                    Log.w(TAG, format);
                }
            }
        }
    }

    private static void error(Object clazz, String format, Object... args) {
        if (logLevel.ordinal() <= LogLevel.ERROR_LEVEL.ordinal()) {
            if (clazz != null) TAG = clazz.getClass().getSimpleName();
            if (format != null) {
                if (args != null && args.length > 0) {
                    Log.e(TAG, String.format(format, args));
                } else {
                    Log.e(TAG, format);
                }
            }
        }
    }
}
