/*
 * Wraps an optional MediaPlayer seek-complete listener so that a SeekHandler is called on each
 * seek completion before the wrapped listener. onSeekComplete calls the handler inside a try that
 * catches any Throwable and passes it to TraceLogger.logError with two strings rebuilt by
 * decodeText. It then forwards to the value held through ValueHolder when that is not null. The
 * static counters cursor and lastCursor are shared by every instance and by decodeText, and the
 * static initializer fills the decoding fields only when DexBridge.isSDKEnabled reports the
 * package enabled.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class MediaSeekListener extends ValueHolder<MediaPlayer.OnSeekCompleteListener> implements MediaPlayer.OnSeekCompleteListener {
    /**
     * Not checked for null; a null handler throws inside the try of onSeekComplete and is reported
     * like any handler failure.
     */
    private SeekHandler handler;
    private static int lastCursor = 0;
    /**
     * Each update adds a constant and keeps the result mod 128, so once written both counters stay
     * in 0..127.
     */
    private static int cursor = 1;
    private static int shift;
    private static short[] shortData;
    private static byte[] byteData;
    private static int offset;
    private static int key;

    public interface SeekHandler {
        void handleSeekComplete(MediaSeekListener mediaSeekListener, MediaPlayer mediaPlayer);
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ha;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ha;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ha;-><clinit>()V");
        }
    }

    public MediaSeekListener(MediaPlayer.OnSeekCompleteListener listener, SeekHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override // android.media.MediaPlayer.OnSeekCompleteListener
    public final void onSeekComplete(MediaPlayer mp) {
        // On the first call cursor is 1, so i is 86, lastCursor becomes 86, and isOdd is false.
        int i = cursor + 85;
        lastCursor = i % 128;
        boolean isOdd = i % 2 != 0;
        try {
            this.handler.handleSeekComplete(this, mp);
            if (isOdd) {
                // always throws a NullPointerException, which is reported below
                ((MediaSeekListener) null).superHashCode();
            }
        } catch (Throwable th) {
            // Catching Throwable means a failing handler never prevents the wrapped listener below
            // from running.
            TraceLogger.logError(decodeText(1251481507, 1757269657, (byte) -68, (short) 6, -15).intern(), decodeText(1251481545, 1757269643, (byte) 8, (short) -56, -15).intern(), th, false);
        }
        if (getValue() != null) {
            // Continuing the first-call trace with a wrapped listener, j is 1+23=24 and lastCursor
            // becomes 24, then k is 24+21=45 and cursor becomes 45; without one, cursor becomes
            // 86+21=107.
            int j = cursor + 23;
            lastCursor = j % 128;
            getValue().onSeekComplete(mp);
        }
        int k = lastCursor + 21;
        cursor = k % 128;
    }

    // Rebuilds an encoded string from the static byte or short table
    private static String decodeText(int index, int firstChar, byte mask, short delta, int length) {
        if (byteData.length == 0) return ""; // the table was blanked: nothing to decode
        StringBuilder builder = new StringBuilder();
        // With shift set to 14, the callers' length of -15 gives -1, which means the count is read
        // from the table at offset+index instead.
        int count = length + shift;
        boolean countFromTable = count == -1;
        if (countFromTable) {
            if (byteData == null) {
                count = (short) (shortData[offset + index] + shift);
            } else {
                int i = lastCursor + 3;
                cursor = i % 128;
                count = (byte) (byteData[offset + index] + shift);
            }
        }
        // A count of zero or less skips the loop and returns an empty string.
        if (count > 0) {
            int i = cursor + 29;
            lastCursor = i % 128;
            int position;
            // The parity of cursor+29 chooses between two formulas for the starting table
            // position.
            if (i % 2 != 0) {
                position = (index * count >>> 2) * offset;
            } else {
                position = index + count - 2 + offset;
            }
            int extra;
            // The start moves one entry further when the count itself came from the table.
            if (countFromTable) {
                extra = 1;
            } else {
                int j = cursor + 95;
                lastCursor = j % 128;
                extra = 0;
            }
            int pos = position + extra;
            // The first character is firstChar plus key, truncated to 16 bits by the char cast.
            char c = (char) (firstChar + key);
            builder.append(c);
            // Each later character is the previous one plus (table entry + delta), narrowed to
            // byte or short and XORed with mask, while pos moves down the table one entry per
            // character.
            for (int n = 1; n < count; n++) {
                int k = cursor + 25;
                lastCursor = k % 128;
                byte[] bytes = byteData;
                // The byte table is preferred; the short table is read only when byteData is null.
                if (bytes != null) {
                    c += (byte) (bytes[pos] + delta) ^ mask;
                } else {
                    c += (short) (shortData[pos] + delta) ^ mask;
                }
                pos--;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * From the static initializer this runs only when the package is enabled; otherwise byteData
     * stays null and key, shift and offset stay 0.
     */
    static void initStaticFields() {
        byteData = new byte[]{};
        key = -1757269574;
        shift = 14;
        offset = -1251481507;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
