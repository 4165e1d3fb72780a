/*
 * Routes error reports to the Android log and, through a weakly held AdEventTracker, on to event
 * tracking. The entry points differ in where the location comes from. logErrorAt builds it from a
 * line number read off the current stack, while logErrorWithData and logErrorWithContext take it
 * from the caller. All of them end in dispatch, which may write a detailed log line and then calls
 * trackSampled. logAndNotify skips dispatch and calls track directly. Until setTracker runs, or
 * once the tracker is collected, reports reach only the log.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class TraceLogger {
    // index and counter are only shuffled around; their values never change the result
    private static int index = 1;
    private static int counter = 0;
    /**
     * Mixed into every decoded character; since the result is cast to char, only its low 16 bits
     * matter.
     */
    private static long state = -4424338773209977923L;
    /**
     * XORed into every decoded character along with state and cipherMask.
     */
    private static char cipherChar = 0;
    private static int cipherMask;
    /**
     * Held weakly so the logger does not keep the tracker alive; both readers check get() for
     * null. It stays null until setTracker runs.
     */
    private static WeakReference<AdEventTracker> listener;
    static {
        Logger.d("");
        // Setup runs only when the SDK is reported enabled, and it is timed by the start/stop
        // measure pair.
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats.getInstance().startMeasure("", "");
            safedk_jp_clinit_9d35e9d8769d40882b93d202e26216ad();
        StartTimeStats.getInstance().stopMeasure("");
        }
    }

    /**
     * Replaces any earlier reference, so only the most recently set tracker receives events.
     */
    public static void setTracker(final AdEventTracker listener) {
        TraceLogger.listener = new WeakReference<AdEventTracker>(listener);
        int next = TraceLogger.counter + 29;
        TraceLogger.index = next % 128;
        int parity = next % 2;
    }

    /**
     * Follows getCause until it reaches a throwable with no cause and returns that one. For A
     * caused by B caused by C, the loop steps A to B to C and returns C; a throwable without a
     * cause is returned as it is. A null argument fails on the first getCause call.
     */
    public static Throwable getRootCause(Throwable error) {
        while (true) {
            if (error.getCause() != null) {
                int next = TraceLogger.counter + 19;
                TraceLogger.index = next % 128;
                if (next % 2 == 0) {
                    error = error.getCause();
                    try {
                        int trap = 35 / 0;
                        continue;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                error = error.getCause();
                continue;
            }
            int next = TraceLogger.counter + 15;
            TraceLogger.index = next % 128;
            if (next % 2 == 0) {
                try {
                    int length = ((Object[]) null).length;
                    return error;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return error;
        }
    }

    /**
     * Shorthand for logErrorAt with allowed set to false; a Throwable thrown inside that call is
     * swallowed here.
     */
    public static void logError(final String tag, final String message, final Throwable error, final boolean external) {
        int next = TraceLogger.counter + 89;
        TraceLogger.index = next % 128;
        if (next % 2 == 0) {
        }
        try {
            logErrorAt(tag, message, error, external, false);
        } catch (Throwable e) {
            return;
        }
        int after = TraceLogger.index + 33;
        TraceLogger.counter = after % 128;
        if (after % 2 != 0) {
            try {
                ((TraceLogger) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * external picks the channel. False writes a line-number line and then the message with its
     * throwable through LogError. True sends the message through ExtLogError and logs the
     * throwable separately when it is non-null. Both paths then call dispatch with verbose off,
     * passing allowed through to trackSampled.
     */
    public static void logErrorAt(final String tag, final String message, final Throwable error, final boolean external, final boolean allowed) {
        int next = TraceLogger.counter + 111;
        TraceLogger.index = next % 128;
        int parity = next % 2;
        int indexInTrace;
        try {
            if (parity == 0) {
                // The frame index counts from the getStackTrace call itself, so which caller's
                // line is read depends on call depth; adding or removing a wrapper method shifts
                // it. A stack shallower than the index throws, and the catch ends the call before
                // anything is logged.
                indexInTrace = Thread.currentThread().getStackTrace()[5].getLineNumber();
            }
            else {
                indexInTrace = Thread.currentThread().getStackTrace()[4].getLineNumber();
            }
            if (!external) {
                LogUtils.LogError(tag, (decodeString("", "", -1482313723, '\u1e28', "")).intern() + indexInTrace);
                LogUtils.LogError(tag, message, error);
            }
        } catch (Throwable e) {
            return;
        }
        if (external) {
            int step = TraceLogger.counter + 77;
            TraceLogger.index = step % 128;
            int stepParity = step % 2;
            try {
                LogUtils.ExtLogError(tag, message);
                if (error != null) {
                    LogUtils.LogError(tag, (decodeString("", "", 0, '\0', "")).intern(), error);
                }
            } catch (Throwable e) {
                return;
            }
        }
        try {
            // The location passed on is a fixed prefix followed by the line number; because
            // verbose is false, dispatch forwards it unchanged as the detail.
            dispatch(tag, message, (decodeString("", "", 0, '\0', "")).intern() + indexInTrace, indexInTrace, error, null, false, allowed);
        } catch (Throwable e) {
        }
    }

    /**
     * Forwards a caller-supplied location and JSON payload. One branch reads frame 5 with verbose
     * on and the other reads frame 3 with verbose off, so only the first writes the combined log
     * line.
     */
    public static void logErrorWithData(final String tag, final String message, final String location, final Throwable error, final JSONObject jsonObject) {
        int next = TraceLogger.index + 113;
        TraceLogger.counter = next % 128;
        try {
            if (next % 2 == 0) {
                dispatch(tag, message, location, Thread.currentThread().getStackTrace()[5].getLineNumber(), error, jsonObject, true, false);
            } else {
                dispatch(tag, message, location, Thread.currentThread().getStackTrace()[3].getLineNumber(), error, jsonObject, false, false);
            }
        }
        catch (Throwable e) {
        }
    }

    /**
     * Same as logErrorWithData without a payload: frame 4, verbose off and allowed false, so the
     * tracker receives the location unchanged.
     */
    public static void logErrorWithContext(final String tag, final String message, final String location, final Throwable error) {
        int next = TraceLogger.counter + 13;
        TraceLogger.index = next % 128;
        int parity = next % 2;
        try {
            dispatch(tag, message, location, Thread.currentThread().getStackTrace()[4].getLineNumber(), error, null, false, false);
        } catch (Throwable e) {
            return;
        }
        int after = TraceLogger.counter + 29;
        TraceLogger.index = after % 128;
        int afterParity = after % 2;
    }

    /**
     * lineNumber is used only when verbose is true. In that case it is appended to location after
     * a separator, and the combined string is both logged with the message and sent on as the
     * detail. With verbose false, the detail is the location exactly as given.
     */
    private static void dispatch(final String tag, final String message, final String location, final int lineNumber, final Throwable error, final JSONObject jsonObject, final boolean verbose, final boolean allowed) {
        int next = TraceLogger.counter + 105;
        TraceLogger.index = next % 128;
        if (next % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                return;
            }
        }
        String detail;
        if (verbose) {
            try {
                final String concat2 = location + (decodeString("", "", -1292861059, 'Ӷ', "")).intern() + lineNumber;
                final StringBuilder sb = new StringBuilder();
                sb.append(message);
                sb.append((decodeString("", "", 156933184, '\0', "")).intern());
                sb.append(concat2);
                sb.append((decodeString("", "", -295077964, 'ẵ', "")).intern());
                LogUtils.LogError(tag, sb.toString(), error);
                detail = concat2;
            } catch (Throwable e) {
                return;
            }
        }
        else {
            detail = location;
        }
        try {
            // If setTracker was never called, listener is null and this throws; the surrounding
            // catch turns that, like a collected tracker, into a silent return.
            final AdEventTracker adEventTracker = listener.get();
            if (adEventTracker == null) {
                return;
            }
            // Log.getStackTraceString returns an empty string for a null throwable, so reports
            // without an error still carry a trace field.
            adEventTracker.trackSampled(tag, message, detail, Log.getStackTraceString(error), jsonObject, allowed);
        } catch (Throwable e) {
            return;
        }
        int after = TraceLogger.index + 103;
        TraceLogger.counter = after % 128;
        if (after % 2 != 0) {
        }
    }

    /**
     * Does nothing when location is null or empty. Otherwise it logs the location with the
     * caller's line number, then the message with extra appended after a separator when extra is
     * non-null. Last, it passes the same pieces to track rather than trackSampled, so this path
     * carries no JSON payload or allowed flag.
     */
    public static void logAndNotify(final String tag, final String message, final String location, final String extra) {
        int next = TraceLogger.index + 31;
        TraceLogger.counter = next % 128;
        int parity = next % 2;
        emptyLocation: {
            try {
                int lineNumber;
                // Both branches read frame 4 and make the same empty check; parity only decides
                // which copy runs.
                if (parity != 0) {
                    lineNumber = Thread.currentThread().getStackTrace()[4].getLineNumber();
                    if (TextUtils.isEmpty(location)) {
                        break emptyLocation;
                    }
                }
                else {
                    lineNumber = Thread.currentThread().getStackTrace()[4].getLineNumber();
                    if (TextUtils.isEmpty(location)) {
                        break emptyLocation;
                    }
                }
                // concat is the exact string handed to track, so the tracker sees the location
                // plus the line number, not the bare location.
                final String concat = location + (decodeString("", "", -1292861059, 'Ӷ', "")).intern() + lineNumber;
                final StringBuilder sb = new StringBuilder();
                sb.append((decodeString("", "", 1632746288, '\0', "")).intern());
                sb.append(concat);
                sb.append((decodeString("", "", 1897458125, '\u1025', "")).intern());
                LogUtils.LogError(tag, sb.toString());
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(message);
                sb2.append(extra != null ? (decodeString("", "", -413323816, '\uf4a4', "")).intern() + extra : "");
                LogUtils.LogError(tag, sb2.toString());
                final AdEventTracker adEventTracker = listener.get();
                if (adEventTracker != null) {
                    adEventTracker.track(tag, message, concat, extra);
                }
            } catch (Throwable e) {
            }
            return;
        }
        int after = TraceLogger.index + 81;
        TraceLogger.counter = after % 128;
        if (after % 2 != 0) {
            try {
                int trap = 35 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    // Decodes an obfuscated string using a key stream advanced by KeyGenerator.
    private static String decodeString(final String data, final String seed, final int shift, final char mask, final String key) {
        if ("".equals(data)) return ""; // the text was blanked: nothing to decode
        char[] keyChars = null;
        if (key != null) {
            int next = TraceLogger.counter + 75;
            TraceLogger.index = next % 128;
            if (next % 2 == 0) {
                keyChars = key.toCharArray();
                try {
                    int trap = 22 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                keyChars = key.toCharArray();
            }
        }
        final char[] seedChars = (seed == null) ? null : seed.toCharArray();
        char[] dataChars = null;
        if (data != null) {
            int next = TraceLogger.index + 77;
            TraceLogger.counter = next % 128;
            int parity = next % 2;
            dataChars = data.toCharArray();
        }
        // Working copies passed to KeyGenerator.generate at every position. key, seed and data
        // must all be non-null here, key must have at least four chars for the slot index below,
        // and seed at least three for the shift.
        final char[] keyState = keyChars.clone();
        final char[] seedState = seedChars.clone();
        // The mask and shift change the starting state, so calls with the same key and seed but a
        // different mask or shift decode differently.
        keyState[0] = (char) (mask ^ keyState[0]);
        seedState[2] += (char) shift;
        final char[] decoded = new char[dataChars.length];
        int position = 0;
        while (position < decoded.length) {
            KeyGenerator.generate(keyState, seedState, position);
            // Position p XORs its data char with key slot (p+3) mod 4, so positions 0, 1, 2 and 3
            // use slots 3, 0, 1 and 2, and the cycle repeats from 4. The long state is folded in,
            // and the cast to char keeps only the low 16 bits.
            decoded[position] = (char) (dataChars[position] ^ keyState[(position + 3) % 4] ^ TraceLogger.state ^ TraceLogger.cipherMask ^ TraceLogger.cipherChar);
            ++position;
        }
        return new String(decoded);
    }

	/**
	 * Leaves each static field at its declared initial value.
	 */
	static void safedk_jp_clinit_9d35e9d8769d40882b93d202e26216ad() {
	}

    private int superHashCode() {
        return super.hashCode();
    }
}
