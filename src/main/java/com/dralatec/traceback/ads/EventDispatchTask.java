/*
 * Runs on the dispatcher's worker thread to turn one named event into a report. It stamps the data
 * returned by JsonUtils.copyJson with the event name, a running index and a source, has the
 * dispatcher build the report, and posts it to the main thread through an EventDeliverTask. Its
 * counters live on the shared dispatcher, so single events posted to the same handler are numbered
 * in posting order.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class EventDispatchTask extends SafeRunnable {

    private static char thirdKey = '\u74b5';
    private static char fourthKey = '\u0ad1';
    private static char firstKey = '\u2279';
    private static char secondKey = '\u52ea';

    final EventDispatcher.EventListener2 listener;
    private EventDispatcher dispatcher;

    private String eventName;
    private JSONObject data;
    private JSONObject metadata;

    private boolean sync;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/x$2;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/x$2;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/x$2;-><clinit>()V");
        }
    }

    EventDispatchTask(EventDispatcher dispatcher,
                      String eventName,
                      JSONObject data,
                      JSONObject metadata,
                      boolean isLast,
                      EventDispatcher.EventListener2 listener) {
        this.dispatcher = dispatcher;
        this.eventName = eventName;
        this.data = data;
        this.metadata = metadata;

        this.sync = isLast;
        this.listener = listener;
    }

    @Override
    public final void safeRun() throws Exception {
        if (eventName.equals(decode("").intern())) {
            // One event name advances the shared sequence number, which buildReport reports as 1
            // while it is still 0.
            dispatcher.sequenceNo++;
        }

        // Post-increment: the first event gets index 1, since the dispatcher starts eventCount at
        // 1.
        int evtIdx = dispatcher.eventCount++;

        JSONObject copied = JsonUtils.copyJson(data);
        copied.put(decode("").intern(), eventName);
        copied.put(decode("").intern(), evtIdx);

        String src = decode("").intern();

        // When metadata is present, it replaces the default source and supplies namespace and
        // identifier; a missing key yields null, and putting null leaves that key out of the
        // object.
        if (metadata != null) {
            src = metadata.optString(JsonKeys.metadataSource);
            copied.put(JsonKeys.namespace, metadata.optString(JsonKeys.namespace, null));
            copied.put(JsonKeys.identifier, metadata.optString(JsonKeys.identifier, null));
        }

        // An empty or missing source from metadata falls back to the default.
        if (TextUtils.isEmpty(src)) {
            src = decode("").intern();
        }

        copied.put(JsonKeys.source, src);

        // A reported source already present in the data is kept; only a missing one is set to the
        // source.
        if (!copied.has(JsonKeys.reportedSource)) {
            copied.put(JsonKeys.reportedSource, src);
        }

        JSONObject finalData = dispatcher.buildReport(
                copied, sync, true, eventName.equals(decode("").intern()));

        MainHandler.runOnMainThread(new EventDeliverTask(this, finalData));
    }

    // Deciphers the string two characters at a time; the first result character holds the length
    private static String decode(String s) {
        if ("".equals(s)) return ""; // the text was blanked: nothing to decode
        char[] chars = s != null ? s.toCharArray() : null;
        char[] result = new char[chars.length];
        char[] pair = new char[2];
        for (int i = 0; i < chars.length; i += 2) {
            pair[0] = chars[i];
            pair[1] = chars[i + 1];
            PairCipher.decipher(pair, firstKey, secondKey, thirdKey, fourthKey);
            result[i] = pair[0];
            result[i + 1] = pair[1];
        }
        // The first deciphered character holds the text length, so the result is read from index
        // 1; an odd-length input would overrun the pair read.
        return new String(result, 1, result[0]);
    }

    static void initStaticFields() {}
}
