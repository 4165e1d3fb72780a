/*
 * Handles the outcome of sending tracked events. A status from 200 to 299 removes each sent
 * TimedRecord from the tracker's sender and reports success on the main thread, while any other
 * status reports failure there. A 403 also posts a ModelDispatchTask for every CompletionListener
 * registered with the tracker, and other failures are logged. Errors arriving through onEventError
 * go straight to an ErrorMessageRunnable, and all reports reach the listener of the owning
 * ReportingEventListener.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.Iterator;

final class ResponseHandler implements TrackedEventListener {
    private static long xorKey = -4642685065412619208L;
    final ReportingEventListener outer;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w$5$5;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w$5$5;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/w$5$5;-><clinit>()V");
        }
    }

    ResponseHandler(ReportingEventListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onEvent(TrackedEvent event) {
        int statusCode = event.getDetail().getCode();
        String body = event.getDetail().getLabel();
        boolean success;
        // The range is inclusive: 200 and 299 count as success, while 199 and 300 count as
        // failure; for example, 404 is logged with its body, but 403 is not logged.
        if (statusCode < 200 || statusCode > 299) {
            if (statusCode == 403) {
                // Holds the tracker's lock while iterating its callback list, so code locking the
                // same tracker cannot change the list mid-loop; the tasks are only queued here,
                // not run.
                synchronized (this.outer.tracker) {
                    Iterator iterator = EventTracker.callbacksOf(this.outer.tracker).iterator();

                    while (iterator.hasNext()) {
                        CompletionListener unit = (CompletionListener) iterator.next();
                        MainHandler.runOnMainThread(new ModelDispatchTask(this, unit));
                    }
                }
            } else {
                LogUtils.LogDebug(decodeString("").intern(), decodeString("").intern() + statusCode + decodeString("").intern() + body);
            }

            success = false;
        } else {
            success = true;
            LogUtils.LogDebug(decodeString("").intern(), decodeString("").intern(), this.outer.array);
        }

        if (success) {
            // Records are removed only after success, so after a failure they stay in the sender.
            Iterator iterator = this.outer.array0.iterator();

            while (iterator.hasNext()) {
                TimedRecord record = (TimedRecord) iterator.next();
                this.outer.tracker.eventSender.removeItem(record.getBacking());
            }

            MainHandler.runOnMainThread(new ResponseSuccessRunnable(this, event));
        } else {
            // The failure path also covers 403, so the listener gets an error report in addition
            // to the queued completion tasks.
            MainHandler.runOnMainThread(new FailureReportRunnable(this, event, statusCode, body));
        }

    }

    @Override
    public final void onEventError(TrackedEvent event, String message) {
        MainHandler.runOnMainThread(new ErrorMessageRunnable(this, event, message));
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decodeString(String encoded) {
        if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] chars = CharDecoder.decode(xorKey, source);

        for (int i = 4; i < chars.length; ++i) {
            chars[i] = (char) (int) (chars[i] ^ chars[i % 4] ^ (i - 4) * xorKey);
        }

        return new String(chars, 4, chars.length - 4);
    }

    static void initStatics() {}
}
