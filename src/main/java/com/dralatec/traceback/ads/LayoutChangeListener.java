/*
 * Forwards every layout change of a view to a RequestTracker.LayoutWatcher. It catches any
 * Throwable, so a failing watcher's exception does not propagate out of onLayoutChange, and logs
 * the failure through TraceLogger with messages built by decodeString. The static initializer
 * fills the character table, timing that setup, only when the SDK reports itself enabled.
 * decodeString therefore depends on that initializer having taken that branch.
 */
package com.dralatec.traceback.ads;

import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.nio.charset.StandardCharsets;

final class LayoutChangeListener implements View.OnLayoutChangeListener {

    private RequestTracker.LayoutWatcher watcher;
    private static char[] charTable;

    LayoutChangeListener(RequestTracker.LayoutWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            watcher.handleLayout(v);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(
                    new int[]{},
                    true, null)
                    .intern(),
                    decodeString(
                            new int[]{},
                    true, "").intern(), e, false);
        }
    }

    // Decodes an obfuscated string from the char table.
    private static String decodeString(int[] params, boolean reverse, String mask) {
        // ISO-8859-1 maps each char of the mask to one byte, so maskBytes[i] lines up with
        // chars[i].
        byte[] maskBytes = mask != null ? mask.getBytes(StandardCharsets.ISO_8859_1) : null;
        // params holds four ints: the start offset into charTable, the length, a subtraction shift
        // and a rotation count.
        int start = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] chars = new char[length];
        System.arraycopy(charTable, start, chars, 0, length);
        char[] decoded;
        if (maskBytes != null) {
            decoded = new char[length];
            char previous = '\0';
            // Each output char is twice the table char, plus one where the mask byte is 1, minus
            // the previously decoded char. Decoding must therefore run strictly left to right.
            for (int i = 0; i < length; i++) {
                if (maskBytes[i] == 1) {
                    decoded[i] = (char) (((chars[i] << 1) + 1) - previous);
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
        } else {
            decoded = chars;
        }
        // Rotates left by rotation positions: with length 5 and rotation 2, abcde becomes cdeab.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, decoded, split, rotation);
            System.arraycopy(copy, rotation, decoded, 0, split);
        }
        char[] result;
        if (reverse) {
            result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = decoded[(length - i) - 1];
            }
        } else {
            result = decoded;
        }
        // The shift is subtracted last, after any reversal, from every char.
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                result[i] = (char) (result[i] - shift);
            }
        }
        return new String(result);
    }

    static {
        // Logs the class initialization, then runs staticInit inside start-time measurement only
        // when the SDK is enabled; otherwise charTable keeps its default null.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/q$b$5;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/q$b$5;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/q$b$5;-><clinit>()V");
        }
    }

    static void staticInit() {
        charTable = new char[0];
    }
}
