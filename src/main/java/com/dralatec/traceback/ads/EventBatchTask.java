/*
 * Runs on the dispatcher's worker thread to wrap a JSON array of events in one report from the
 * dispatcher. It then hands that report to the main thread through a BatchDeliverTask, which calls
 * this task's listener. The decode helper builds the key and log texts from its int arguments and
 * a string by shifting, rotating and optionally reversing characters.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventBatchTask extends SafeRunnable {

    /**
     * Subtracted from each shifted character, so the net change per character is shift minus this
     * value.
     */
    private static int charOffset = 176;

    final EventDispatcher.EventListener2 listener;
    private EventDispatcher dispatcher;

    private boolean sync;
    private JSONArray events;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/x$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/x$4;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/x$4;-><clinit>()V");
        }
    }

    EventBatchTask(EventDispatcher dispatcher,
                   boolean isLast,
                   JSONArray events,
                   EventDispatcher.EventListener2 listener) {
        this.dispatcher = dispatcher;
        this.sync = isLast;
        this.events = events;
        this.listener = listener;
    }

    @Override
    public final void safeRun() throws Exception {
        // Builds with no attempt object and with event info off, so the dispatcher adds no touch
        // record to this report.
        JSONObject batch = dispatcher.buildReport(null, sync, false, false);

        try {
            // A failed put is logged rather than thrown, so the report is still delivered, just
            // without the events.
            batch.put(decode(3, 6, 286, true, "").intern(), events);
        } catch (JSONException e) {
            LogUtils.LogError(decode(11, 30, 271, true, "").intern(),
                    decode(6, 24, 274, true, "").intern(), e);
        }

        MainHandler.runOnMainThread(new BatchDeliverTask(this, batch));
    }

    // Shifts each character, rotates the result and optionally reverses it
    private static String decode(int rotation, int length, int shift, boolean reverse, String s) {
        if ("".equals(s)) return ""; // the text was blanked: nothing to decode
        char[] chars = s != null ? s.toCharArray() : null;
        char[] shifted = new char[length];
        for (int i = 0; i < length; i++) {
            // With shift 286 the net change is 286 minus 176, which is 110 per character; chars
            // needs at least length characters or this loop throws.
            shifted[i] = (char) (chars[i] + shift);
            shifted[i] -= charOffset;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(shifted, 0, copy, 0, length);
            // Rotates left by rotation: with length 6 and rotation 3, copy positions 0..2 land at
            // 3..5 and positions 3..5 land at 0..2.
            int split = length - rotation;
            System.arraycopy(copy, 0, shifted, split, rotation);
            System.arraycopy(copy, rotation, shifted, 0, split);
        }
        char[] result;
        if (reverse) {
            result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = shifted[length - i - 1];
            }
        } else {
            result = shifted;
        }
        return new String(result);
    }

    static void initStaticFields() {}
}
