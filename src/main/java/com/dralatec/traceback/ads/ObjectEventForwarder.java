/*
 * Callback that, when an EventTracker reports a finished JSON object through onComplete, tracks
 * that object with the same tracker under a name produced by decodeString. Class loading is
 * logged, and initStatics is timed with StartTimeStats only when the com.dralatec SDK is enabled.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Tracks a completed object under a fixed event name.
 */
final class ObjectEventForwarder implements EventTracker.Callback2 {
    /**
     * Key passed to CharDecoder and mixed into every char past index 3 in decodeString, so a
     * different key yields a different name.
     */
    private static long xorKey = 3331913194197829430L;
    private EventTracker manager;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w$9;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w$9;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/w$9;-><clinit>()V");
        }
    }

    ObjectEventForwarder(EventTracker manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(JSONObject event) {
        // intern() returns the canonical String instance, so repeated calls hand track the same
        // name object.
        this.manager.track(decodeString("").intern(), event);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decodeString(String encoded) {
        if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] chars = CharDecoder.decode(xorKey, source);

        // Chars from index 4 on are XORed with chars[i % 4] and (i - 4) * xorKey; the four leading
        // chars are then dropped from the result.
        for (int i = 4; i < chars.length; ++i) {
            chars[i] = (char) (int) (chars[i] ^ chars[i % 4] ^ (i - 4) * xorKey);
        }

        return new String(chars, 4, chars.length - 4);
    }

    static void initStatics() {}
}
