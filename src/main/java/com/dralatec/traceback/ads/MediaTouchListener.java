/*
 * Wraps an optional View.OnTouchListener so that a TouchHandler sees each touch event first.
 * onTouch calls the handler, discards its boolean result, and passes anything it throws to
 * TraceLogger.logError with strings rebuilt by decodeChars. It then returns the wrapped listener's
 * result, or false when none is held, so the event is not consumed. The static counters offset and
 * cursor are shared by every instance and by decodeChars.
 */
package com.dralatec.traceback.ads;

import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class MediaTouchListener extends ValueHolder<View.OnTouchListener> implements View.OnTouchListener {
    /**
     * Not checked for null; a null handler throws inside the try and is reported like other
     * failures.
     */
    private TouchHandler handler;
    private static int offset = 1;
    private static int cursor;
    private static long seed;
    private static char[] charData;

    public interface TouchHandler {
        boolean handleTouch(MediaTouchListener mediaTouchListener, View view, MotionEvent motionEvent);
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hb;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hb;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/hb;-><clinit>()V");
        }
    }

    public MediaTouchListener(View.OnTouchListener listener, TouchHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // With cursor at its initial 0, offset becomes 67.
        offset = (cursor + 67) % 128;
        try {
            this.handler.handleTouch(this, v, event);
        } catch (Throwable th) {
            TraceLogger.logError(decodeChars(31, '\u8c9c', 0).intern(), decodeChars(28, '\0', 31).intern(), th, false);
        }
        // Returning false tells the view the touch was not consumed.
        if (getValue() == null) {
            return false;
        }
        offset = (cursor + 65) % 128;
        return getValue().onTouch(v, event);
    }

    // Rebuilds an encoded string from the static char table
    private static String decodeChars(int length, char mask, int start) {
        if (charData.length == 0) return ""; // the table was blanked: nothing to decode
        int i = cursor + 103;
        offset = i % 128;
        char[] chars = new char[length];
        // The starting index is 1 when cursor+103 is even and 0 otherwise; with cursor 0, i is
        // 103, so n starts at 0.
        int n = i % 2 == 0 ? 1 : 0;
        while (true) {
            // Slots the loop never writes stay '\0' in the result of the given length.
            if (n >= length) {
                String result = new String(chars);
                int j = cursor + 71;
                offset = j % 128;
                if (j % 2 == 0) {
                    // always throws an ArithmeticException
                    int fail = 31 / 0;
                    return result;
                }
                return result;
            }
            // Tracing from offset 103 set above, j is 184 and cursor becomes 56; j is even, so the
            // XOR step below is taken.
            int j = offset + 81;
            cursor = j % 128;
            if (j % 2 != 0) {
                chars[n] = (char) (int) (charData[start / n] / (n - seed) - mask);
                n += 47;
                continue;
            }
            // Each character is the table entry at start+n XORed with n*seed and with mask, cut to
            // an int and then to 16 bits.
            chars[n] = (char) (int) (charData[start + n] ^ n * seed ^ mask);
            n++;
        }
    }

    /**
     * As in the seek listener, this runs from the static initializer only when the package is
     * enabled; otherwise charData stays null and seed stays 0.
     */
    static void initStaticFields() {
        charData = new char[]{};
        seed = -3221111961395184324L;
    }
}
