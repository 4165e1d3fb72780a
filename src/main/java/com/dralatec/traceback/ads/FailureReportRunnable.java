/*
 * Builds an error text from an HTTP status code and response body and reports it, with the event,
 * to the listener reached through ResponseHandler, which posts this runnable on the main thread
 * for any status outside 200–299. The static initializer logs class loading and, only when
 * DexBridge reports the com.dralatec SDK enabled, wraps initStatics in a StartTimeStats
 * measurement.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

final class FailureReportRunnable extends SafeRunnable {
    private static long xorKey = -2895888391631352488L;
    private ResponseHandler outer;
    private TrackedEvent event;
    private int statusCode;
    private String message;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w$5$5$3;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w$5$5$3;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/w$5$5$3;-><clinit>()V");
        }
    }

    FailureReportRunnable(ResponseHandler outer, TrackedEvent event, int statusCode, String message) {
        this.outer = outer;
        this.event = event;
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public final void safeRun() {
        ReportingEventListener reporter = this.outer.outer;
        // The message is fixed text, the status code, more fixed text, then the body; for example,
        // code 500 and body "busy" put "500" and "busy" in that order.
        reporter.listener.onEventError(this.event, decodeString("").intern() + this.statusCode + decodeString("").intern() + this.message);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decodeString(String encoded) {
        if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] chars = CharDecoder.decode(xorKey, source);

        // Each char from index 4 on is XORed with one of the first four chars (i % 4 cycles 0 to
        // 3) and with (i - 4) * xorKey; for example, index 6 uses chars[2] and 2 * xorKey, and the
        // char cast keeps only the low 16 bits.
        for (int i = 4; i < chars.length; ++i) {
            chars[i] = (char) (int) (chars[i] ^ chars[i % 4] ^ (i - 4) * xorKey);
        }

        // The first four chars only serve as the rolling mask and are left out of the returned
        // string.
        return new String(chars, 4, chars.length - 4);
    }

    static void initStatics() {}
}
