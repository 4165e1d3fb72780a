package com.fenvozo.stovelog;

import com.fenvozo.stovelog.utils.CollectorLog;

/**
 * Build settings of the log module, written by hand in place of a generated build config.
 */
public final class BuildConfig {
    /**
     * Lowest level CollectorLog prints until setLevel changes it.
     */
    public static final CollectorLog.LogLevel DEFAULT_LOG_LEVEL = CollectorLog.LogLevel.DEBUG_LEVEL;

    private BuildConfig() {
    }
}
