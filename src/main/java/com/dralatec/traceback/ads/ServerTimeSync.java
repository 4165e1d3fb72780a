package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps clock offsets that a registered {@link Callback2} refreshes from the shared
 * {@link CrashConfig}, and uses them to correct the timestamps found in a {@link JSONObject}.
 */
final class ServerTimeSync {

    private long timeOffset;
    private long serverClock;
    private long altTimeOffset;
    private Boolean lastSyncOk = null;
    private TraceCache store;
    private int channel;

    // Largest drift, in milliseconds, for which the main offset is still used.
    private static final long CLOCK_DRIFT_TOLERANCE_MS = 10L;
    private long localClock;

    private static long xorKey;
    private static char[] charTable;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/z;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/z;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/z;-><clinit>()V");
        }
    }

    ServerTimeSync(Context context, int clientsLimit) {
        this.store = new TraceCache(context);
        this.channel = clientsLimit;
        // Captured by the anonymous callback.
        final ServerTimeSync owner = this;

        // Recompute the offsets each time the callback runs.
        Settings2.getInstance().addTask(new Callback2() {
            private static short[] shortTable;
            private static int indexBias;
            private static int charBase;
            private static byte[] byteTable;
            private static int lengthBias;

            static {
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/z$1;-><clinit>()V");
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/z$1;-><clinit>()V");
                    initCallbackStatics();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/z$1;-><clinit>()V");
                }
            }

            @Override
            public final void onTick() {
                long adjustedCapture;
                CrashConfig clock = Settings2.getInstance().getValueStore();
                long lastSentTime = clock.getLastSentTime();
                boolean isNotSyncedYet = (lastSentTime == 0);
                if ((isNotSyncedYet == true)) {
                    owner.lastSyncOk = false;
                    long logTag = clock.getInterval();
                    TraceLogger.logError(decrypt((byte) 0, (short) -44, 19, -469107247, -1629171974).intern(),
                            decrypt((byte) 0, (short) -57, 24, -469107261, -1629171947).intern(), null, false);
                    adjustedCapture = logTag;
                } else {
                    adjustedCapture = lastSentTime;
                    owner.lastSyncOk = true;
                }
                // Store both clock readings and derive an offset from each.
                owner.localClock = clock.getExpiry();
                owner.serverClock = clock.getInterval();

                // Main offset.
                owner.timeOffset = adjustedCapture - owner.localClock;
                // Alternate offset.
                owner.altTimeOffset = adjustedCapture - owner.serverClock;
            }

            // Decodes an obfuscated string from the byte (or short) table.
            private static String decrypt(byte mask, short shift, int length, int seed, int index) {
                if (byteTable.length == 0) return ""; // the table was blanked: nothing to decode
                StringBuilder sb = new StringBuilder();
                int count = length + lengthBias;
                int i = 1;
                boolean lengthInTable = count == -1;
                if (lengthInTable) {
                    if (byteTable == null) {
                        count = (short) (shortTable[indexBias + index] + lengthBias);
                    } else {
                        count = (byte) (byteTable[indexBias + index] + lengthBias);
                    }
                }
                if (count > 0) {
                    int position = index + count - 2 + indexBias + (lengthInTable ? 1 : 0);
                    char c = (char) (seed + charBase);
                    sb.append(c);
                    for (; i < count; i++) {
                        if (byteTable == null) {
                            c += (short) (shortTable[position] + shift) ^ mask;
                        } else {
                            c += (byte) (byteTable[position] + shift) ^ mask;
                        }
                        position--;
                        sb.append(c);
                    }
                }
                return sb.toString();
            }

            static void initCallbackStatics() {
                byteTable = new byte[]{};
                charBase = 469107330;
                lengthBias = 9;
                indexBias = 1629171974;
            }
        });
    }

    /**
     * Corrects the timestamps in {@code response} with the stored offsets. Returns {@code false}
     * when the object already carries an offset, no offsets are known yet, or an unexpected error
     * occurs; otherwise returns {@code true}.
     */
    final boolean applySyncResponse(JSONObject response) {

        // Nothing to do when an offset was already written.
        if (response.has(decode(58, 3, '\ud98b').intern()) || response.has(decode(64, 3, '\0').intern())) {
            return false;
        }
        // The callback hasn't produced an offset yet.
        if ((lastSyncOk == null)) {
            return false;
        }
        try {

            boolean isOverTheLimit;
            long correctedDeviceTime;
            int resolvedLimit = response.optInt(decode(53, 3, '\u01ed').intern(), 1);
            boolean exceeding = resolvedLimit != channel;
            // The alternate offset is used only when the value differs from the channel and the
            // drift exceeds the tolerance.
            if (exceeding == true && (Math.abs(serverClock - localClock - (response.optLong(decode(61, 3, '\u349d').intern()) - response.optLong(decode(56, 2, '\0').intern()))) > CLOCK_DRIFT_TOLERANCE_MS) == true) {
                correctedDeviceTime = response.optLong(decode(61, 3, '\u349d').intern()) + altTimeOffset;
                response.put(decode(64, 3, '\0').intern(), altTimeOffset);
                isOverTheLimit = true;
            } else {
                correctedDeviceTime = response.optLong(decode(56, 2, '\0').intern()) + timeOffset;
                response.put(decode(58, 3, '\ud98b').intern(), timeOffset);
                isOverTheLimit = false;
            }
            response.put(JsonKeys.CORRECTED_TIMESTAMP, correctedDeviceTime);
            if (!lastSyncOk) {
                response.put(decode(67, 3, '\u43ad').intern(), false);
            }

            if (response.has(decode(70, 3, '\0').intern())) {
                long promotedTime;
                boolean useAltTime = isOverTheLimit == true;
                if ((useAltTime) == true) {
                    promotedTime = response.optLong(decode(70, 3, '\0').intern()) + altTimeOffset;
                } else {
                    promotedTime = response.optLong(decode(73, 3, '\u71bf').intern()) + timeOffset;
                }
                try {
                    response.put(decode(70, 3, '\0').intern(), promotedTime);
                } catch (JSONException ignored) {
                    // Leave the field as-is if the write fails.
                }
            }

            // Shift the nested object's time by the same offset.
            JSONObject sessionData = response.optJSONObject(decode(76, 9, '\0').intern());
            if (!(sessionData != null)) {
                // no-op
            } else {
                boolean isOverTimeLimit = isOverTheLimit == true;
                Long newStartedAt;
                if ((isOverTimeLimit) == true) {
                    newStartedAt = sessionData.optLong(decode(86, 1, '\u6054').intern());
                    if ((newStartedAt > 0)) {
                        newStartedAt = newStartedAt + altTimeOffset;
                    } else {
                        newStartedAt = null;
                    }
                } else {
                    newStartedAt = sessionData.optLong(decode(85, 1, '\u3702').intern());
                    if ((newStartedAt > 0)) {
                        newStartedAt = newStartedAt + timeOffset;
                    } else {
                        newStartedAt = null;
                    }
                }
                if (!(newStartedAt != null)) {
                    // no-op
                } else {
                    try {
                        sessionData.put(decode(86, 1, '\u6054').intern(), newStartedAt);
                    } catch (JSONException ignored) {
                        // Leave the field as-is if the write fails.
                    }
                }
            }

            if (!(response.has(JsonKeys.UPDATE_STORE_FLAG))) {
                return true;
            }
            store.updateTimestamp(response.optString(JsonKeys.STORE_RECORD_ID), correctedDeviceTime);
            response.remove(JsonKeys.UPDATE_STORE_FLAG);
            return true;
        } catch (JSONException e) {
            return true;
        } catch (Exception e) {
            TraceLogger.logError(decode(0, 28, '\0').intern(), decode(28, 25, '\0').intern(), e, false);
            return false;
        }
    }

    // Decodes an obfuscated string from the character table.
    private static String decode(int offset, int length, char key) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            chars[index] = (char) (int) (charTable[offset + index] ^ index * xorKey ^ key);
            index++;
        }
        return new String(chars);
    }

    static void initStatics() {
        charTable = new char[]{};
        xorKey = -4807801157630214885L;
    }
}
