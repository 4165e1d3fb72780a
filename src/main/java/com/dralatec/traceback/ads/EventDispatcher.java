/*
 * Owns a worker thread on which event tasks run, and builds the reports they deliver.
 * dispatchEvent and dispatchEvents post an EventDispatchTask or an EventBatchTask to that thread's
 * handler. Each task calls back into buildReport, which adds clock readings, source fields and a
 * sequence number to the report from InfoReportBuilder, plus a record of the last touch for single
 * events. The counters sequenceNo and eventCount are package fields that the tasks update on the
 * worker thread.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.AnyThread;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventDispatcher extends InfoReportBuilder {

    private static char[] encodedChars;
    private static long cipherKey;

    /**
     * Tied to the looper of the thread started in the constructor, so posted tasks run there one
     * at a time.
     */
    private Handler workerHandler;

    private String sourceName;
    private int sourceType;

    int sequenceNo;
    int eventCount;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/x;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/x;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/x;-><clinit>()V");
        }
    }

    EventDispatcher(Context context, ConfigEntry config, int sourceType, String sourceName) {
        super(context, config);

        this.sourceType = sourceType;
        this.sequenceNo = 0;
        this.eventCount = 1;
        this.sourceName = sourceName;

        // The thread is started before getLooper is called, because getLooper waits for a started
        // thread to set up its looper.
        HandlerThread thread = new HandlerThread(decode(0, 23, '\u5066').intern());
        DralatecThreadBridge.threadStart(thread);
        workerHandler = new Handler(thread.getLooper());
    }

    public final synchronized void dispatchEvent(final String eventName,
                                                 final JSONObject data,
                                                 final JSONObject metadata,
                                                 final boolean isLast,
                                                 final EventListener2 listener) {
        workerHandler.post(new EventDispatchTask(this, eventName, data, metadata, isLast, listener));
    }

    public final void dispatchEvents(final JSONArray events,
                                     final boolean isLast,
                                     final EventListener2 listener) {
        workerHandler.post(new EventBatchTask(this, isLast, events, listener));
    }

    @Override
    @AnyThread
    public final JSONObject buildReport(
            JSONObject attempt, boolean includeLocation, boolean includeEventInfo, boolean includeCallContext)
            throws JSONException {
        long time, elapsed;
        // Both clocks are read under the lock, so no other synchronized call of this dispatcher
        // runs between the two readings.
        synchronized (this) {
            time = Timestamps.getCurrentTimeMillis();
            elapsed = Timestamps.getElapsedRealtime();
        }

        JSONObject base = super.buildReport(
                attempt, includeLocation, includeEventInfo, includeCallContext);

        try {
            // optLong gives 0 when the key is missing, which the check below treats as having no
            // original time.
            long originalTime = base.optLong(JsonKeys.originalTime);
            base.remove(JsonKeys.originalTime);

            // Report the current clock values and shift the reported time back to the original one
            if (originalTime != 0) {
                base.put(decode(23, 3, '\0').intern(), time);
                base.put(decode(26, 3, '\0').intern(), elapsed);

                // Example: time 10000, elapsed 5000 and original time 8000 give elapsed 5000 -
                // 2000 = 3000 and time 8000, so both clocks move back by the same 2000 ms.
                elapsed -= (time - originalTime);
                time = originalTime;
            }

            base.put(decode(29, 3, '\uc3ec').intern(), time);
            base.put(decode(32, 2, '\u6c50').intern(), elapsed);
            base.put(decode(34, 4, '\uc8cc').intern(), sourceName);
            base.put(decode(38, 3, '\u3592').intern(), sourceType);
            // A sequence number of 0, before any counted event, is reported as 1.
            base.put(decode(41, 3, '\0').intern(), sequenceNo == 0 ? 1 : sequenceNo);

            if (includeEventInfo) {
                addDeviceInfo(base);
            }
        } catch (JSONException e) {
            LogUtils.LogError(decode(44, 30, '\u6371').intern(),
                    decode(74, 24, '\0').intern(), e);
        }

        return base;
    }

    private synchronized void addDeviceInfo(JSONObject base) {
        // Packs the width, height, timeout and expiry of the last touch from the TouchTracker
        // singleton into one record.
        AdRequestParams req = TouchTracker.getInstance().getLastTouch();
        JSONObject touchInfo = JsonUtils.buildRecord(req.getWidth(), req.getHeight(),
                req.getTimeoutMillis(), req.getExpiryMillis());

        try {
            base.put(decode(98, 9, '\u4912').intern(), touchInfo);
        } catch (JSONException e) {
            LogUtils.LogError(decode(44, 30, '\u6371').intern(),
                    decode(107, 30, '\ucc89').intern(), e);
        }
    }

    // Decodes a slice of the encoded character table
    private static String decode(int offset, int length, char key) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output character is the table character at offset plus i, XORed with i times
            // cipherKey and with key, then cut to a char; offset plus length must stay within the
            // table.
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * cipherKey ^ key);
        }
        return new String(chars);
    }

    static void initStaticFields() {
        encodedChars = new char[]{};
        cipherKey = 4001222760642718372L;
    }

    public interface EventListener2 {
        void onEventGenerated(JSONObject event);
    }
}
