/*
 * Reports a failed load to a TrackedEventListener: LoadTask2 posts it to the main thread when the
 * getter returns no event, and safeRun passes that event and a message ending in a numeric code to
 * onEventError.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

/** Reports to the callback that no event could be loaded. */
final class ErrorRunnable extends SafeRunnable {

    /**
     * Mixed into every decoded char by decodeString; only its low 16 bits survive the cast to
     * char.
     */
    private static long keyMask = 4680526928601889497L;
    private LoadTask2 outer;
    private TrackedEvent value;
    private TrackedEventListener callback;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ih$1$3;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ih$1$3;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ih$1$3;-><clinit>()V");
        }
    }

    ErrorRunnable(LoadTask2 outer2, TrackedEvent result, TrackedEventListener callback2) {
        outer = outer2;
        value = result;
        callback = callback2;
    }

    @Override
    public final void safeRun() throws Exception {
        int count;
        // A null result gives code -1; LoadTask2 builds this runnable only with a null event, so
        // from there the code is always -1.
        if (value != null) {
            count = value.getDetail().getCode();
        } else {
            count = -1;
        }

        callback.onEventError(
                value,
                decodeString("").intern() + count);
    }

    // Decodes a string literal whose first char seeds the XOR mask.
    private static String decodeString(String text) {
        if ("".equals(text)) return ""; // the text was blanked: nothing to decode
        char[] chars = text != null ? text.toCharArray() : null;
        char seed = chars[0];
        char[] out = new char[chars.length - 1];
        int i = 1;
        while (i < chars.length) {
            // Output char i-1 is input char i XOR i*seed XOR keyMask, so the result is one char
            // shorter than the input.
            out[i - 1] = (char) (chars[i] ^ i * seed ^ keyMask);
            i++;
        }
        return new String(out);
    }

    static void staticInit() {
    }
}
