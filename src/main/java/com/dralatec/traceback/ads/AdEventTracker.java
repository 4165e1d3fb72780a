/*
 * Records ad events for reporting, skipping repeats per ad and event and sampling by percentage
 * before handing events to an EventTracker. trackSampled builds the event object, lets each
 * registered AdEventHandler2 merge extra fields into it, then passes it to the reporter's track.
 * sendEvent instead runs the listeners and splits three shared fields into a separate object for
 * enqueueEvent. String constants come from decodeString, which reads tables that the static
 * initializer fills.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventTracker {

    /**
     * Tables and constants read by decodeString; only decodeBytes is assigned in this class, so
     * decoding takes the byte branch.
     */
    private static short[] decodeShorts;
    private static byte[] decodeBytes;
    private static int decodeKey;
    private static int decodeBase;
    private static int decodeShift;
    private Set<AdEventHandler2> listeners = new HashSet<>();
    /**
     * Keys made of ad id plus event name that were already tracked; entries are added here and
     * never removed.
     */
    private Set<String> sentKeys = new HashSet<>();
    private EventTracker reporter;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/au;-><clinit>()V");
        // The decode tables are set only when this check passes, and that setup is timed through
        // StartTimeStats.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/au;-><clinit>()V");
            initDecodeTables();
            instance.stopMeasure("Lcom/dralatec/traceback/i/au;-><clinit>()V");
        }
    }

    public AdEventTracker(EventTracker reporter) {
        this.reporter = reporter;
    }

    final void sendEvent(String eventName, JSONObject eventJson) {
        // 先让监听器补充事件字段
        notifyListeners(eventName, eventJson);

        // 把三个公共字段从事件中移到 commonJson
        JSONObject commonJson = new JSONObject();
        // A missing field makes remove return null, and Android's JSONObject.put with a null value
        // stores nothing, so commonJson only gets fields that were present.
        try {
            commonJson.put(JsonKeys.decodedConstant86, eventJson.remove(JsonKeys.decodedConstant86));
            commonJson.put(JsonKeys.decodedConstant85, eventJson.remove(JsonKeys.decodedConstant85));
            commonJson.put(JsonKeys.decodedConstant84, eventJson.remove(JsonKeys.decodedConstant84));
        } catch (JSONException ignored) {
        }

        reporter.enqueueEvent(eventName, eventJson, commonJson);
    }

    private void notifyListeners(String eventName, JSONObject eventJson) {
        // Iterates a copy so a listener added during dispatch cannot break the loop; each listener
        // sees the fields merged by those run before it, in HashSet order.
        for (AdEventHandler2 listener : new HashSet<>(listeners)) {
            JSONObject jsonExtra = listener.handle(eventName, eventJson);
            if (jsonExtra == null) continue;

            JsonUtils.mergeJson(eventJson, jsonExtra);
        }
    }

    public final void track(String adType, String eventName, String adIdOrUnitId, String adPlatform) {
        trackSampled(adType, eventName, adIdOrUnitId, adPlatform, null, false);
    }

    public final void trackSampled(
            String adType,
            String eventName,
            String adIdOrUnitId,
            String adPlatform,
            JSONObject jsonExtra,
            boolean forceReport
    ) {
        // Locking sentKeys makes the check-then-add step atomic across threads; the key is
        // recorded even when sampling below drops the event, so a later unforced call is skipped
        // unless Settings2 is enabled.
        synchronized (sentKeys) {
            String uniqueKey = adIdOrUnitId
                    + decodeString(834368660, 17227658, (byte) 0, (short) 0, -8).intern() + eventName;
            if (sentKeys.contains(uniqueKey) && !forceReport && !Settings2.getInstance().isEnabled()) {
                return;
            }
            sentKeys.add(uniqueKey);
        }
        // dice lies in [0, 100), so verbose mode's ratio of 100 always passes; a setting of 25
        // keeps about one call in four, and 0 or less keeps none.
        double dice = Math.random() * 100.;
        double ratio = Settings2.getInstance().isVerbose() ? 100. : Settings2.getInstance().getDoubleSetting();
        if (dice < ratio) {
            JSONObject eventJson = EventTracker.buildEventObject(adType, eventName, adIdOrUnitId, adPlatform, jsonExtra);

            notifyListeners(decodeString(834368660, 17227716, (byte) 0, (short) 0, -1).intern(), eventJson);
            reporter.track(decodeString(834368660, 17227716, (byte) 0, (short) 0, -1).intern(), eventJson);
        } else {
            LogUtils.LogDebug(decodeString(834368667, 17227683, (byte) 0, (short) 0, 9).intern(),
                    decodeString(834368684, 17227668, (byte) 0, (short) 0, 40).intern());
        }
    }

    /**
     * listeners is a set, so a handler equal to one already added is stored once.
     */
    public final void addListener(AdEventHandler2 handler) {
        this.listeners.add(handler);
    }

    /**
     * Rebuilds a string: the first character is key + decodeKey, and each later one adds (table
     * entry + shift_value) ^ xor_value to the previous character, with char wrap-around, reading
     * the table backwards. When step + decodeShift equals -1, the length is read from the table
     * instead.
     */
    private static String decodeString(int offset, int key, byte xor_value, short shift_value, int step){
        StringBuilder builder = new StringBuilder();
        int length = step + decodeShift;
        boolean lengthFromTable = length == -1;

        // 长度为 -1 时从表中读取实际长度
        if (lengthFromTable) {
            length = decodeBytes != null ?
                    (byte) (decodeBytes[decodeBase + offset] + decodeShift) :
                    (short) (decodeShorts[decodeBase + offset] + decodeShift);
        }

        if (length <= 0) {
            return builder.toString();
        }

        // Example: offset 834368660 plus decodeBase gives index 0, and step -1 plus shift 9 gives
        // length 8, so the pointer starts at 6 and reads indices 6 down to 0.
        int codePointer = offset + length - 2 + decodeBase + (lengthFromTable ? 1 : 0);
        char xorCode_0 = (char) (key + decodeKey);
        builder.append(xorCode_0);

        for (int i = 1; i < length; i++) {
            if (decodeBytes != null) {
                xorCode_0 += (byte) (decodeBytes[codePointer] + shift_value) ^ xor_value;
            } else {
                xorCode_0 += (short) (decodeShorts[codePointer] + shift_value) ^ xor_value;
            }
            codePointer--;
            builder.append(xorCode_0);
        }

        return builder.toString();
    }

    /**
     * Called from the static initializer; decodeBase turns the offsets passed to decodeString into
     * small table indices.
     */
    static void initDecodeTables() {
        decodeBytes = new byte[]{3, -3, 0, 13, 6, -17, -4, 13, 1, -10, 9, 18, -33, 6, 9, -17, 49, 37, -33, -11, -1, -2, 0, -4,
                -8, -3, 7, -11, 14, -13, 10, -12, 84, -83, 0, 18, -15, 80, -84, 77, -71, 10, -5, 5, 68, -13, 13, -84, 6,
                9, -17, 17, 69, -82, 3, -3, 0, 13, 6, -17, -4, 84, -71, -7, 5, 5, -14, 17, -2, -16, 10, 37, 0, 0, 0, 0};
        decodeKey = -17227600;
        decodeShift = 9;
        decodeBase = -834368660;
    }
}
