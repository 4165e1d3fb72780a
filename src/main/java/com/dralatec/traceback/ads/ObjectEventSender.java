package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Tracks a completed object under a fixed event name.
 */
final class ObjectEventSender implements EventTracker.Callback2 {
    private static long xorKey;
    private static char[] charTable;
    private EventTracker manager;

    // The decoding table and key are only set up when the SDK is enabled.
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w$7;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w$7;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/w$7;-><clinit>()V");
        }
    }

    ObjectEventSender(EventTracker manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(JSONObject event) {
        this.manager.track(decodeChars(0, 11, '\u0000').intern(), event);
    }

    private static String decodeChars(int offset, int length, char mask) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];

        for (int i = 0; i < length; ++i) {
            chars[i] = (char) (int) (charTable[offset + i] ^ i * xorKey ^ mask);
        }

        return new String(chars);
    }

    static void initStatics() {
        charTable = new char[]{};
        xorKey = 1352608218335234968L;
    }
}
