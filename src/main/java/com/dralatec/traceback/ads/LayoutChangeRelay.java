/*
 * Re-attaches a touch overlay whenever a watched view group is laid out again: onLayoutChange
 * hands the tracker and group fixed at construction to TouchTracker.attachOverlay, passing itself
 * as the listener argument. A failure there is logged and swallowed, so the layout pass itself is
 * never interrupted. The static initializer fills the character table only when the SDK reports
 * the package enabled, and decodeString reads that table to build the texts passed to the error
 * log.
 */
package com.dralatec.traceback.ads;

import android.view.View;
import android.view.ViewGroup;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class LayoutChangeRelay implements View.OnLayoutChangeListener {
    private static int counter = 1;
    private static int altCounter;
    /**
     * Source characters for decodeString; it stays null when the static block's SDK check fails,
     * and is empty after initCharTable.
     */
    private static char[] charTable;
    private ViewGroup group;
    private TouchTracker tracker;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/iq$4;-><clinit>()V");
        // The table is filled only when the SDK is enabled for this package, with the work timed
        // between startMeasure and stopMeasure.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/iq$4;-><clinit>()V");
            initCharTable();
            stats.stopMeasure("Lcom/dralatec/traceback/i/iq$4;-><clinit>()V");
        }
    }

    LayoutChangeRelay(TouchTracker tracker2, ViewGroup viewGroup) {
        this.tracker = tracker2;
        this.group = viewGroup;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int m = counter + 125;
        altCounter = m % 128;
        try {
            // Passing this relay along lets attachOverlay keep using the same listener for the
            // same group.
            TouchTracker.attachOverlay(this.tracker, this.group, this);
        } catch (Throwable th) {
            TraceLogger.logError(decodeString(false, "", new int[]{}
            ).intern(), decodeString(false, "", new int[]{}
            ).intern(), th, false);
            return;
        }
        int m2 = counter + 117;
        altCounter = m2 % 128;
    }

    /**
     * Copies length characters from charTable starting at offset iArr[0], then rebuilds them with
     * the bytes of str, rotates them left by iArr[3], reverses them when z is true and subtracts
     * iArr[2] from each; an empty table short-circuits to an empty string.
     */
    private static String decodeString(boolean z, String str, int[] iArr) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            // A non-null str is turned into ISO-8859-1 bytes; a null str stays null through the
            // cast, which later selects the plain-copy branch.
            byte[] bytes = (byte[]) ((str != null ? 'K' : 'N') != 'N' ? str.getBytes("ISO-8859-1") : str);
            int offset = iArr[0];
            int length = iArr[1];
            int shift = iArr[2];
            int rotation = iArr[3];
            char[] cArr2 = new char[length];
            System.arraycopy(charTable, offset, cArr2, 0, length);
            char[] cArr;
            // With bytes present, each output char is twice the table char, plus one when the
            // matching byte is 1, minus the previous output char; for example, table char 3 with
            // byte 1 and a previous output of 0 gives 7.
            if ((bytes != null ? (char) 29 : 'R') == 29) {
                counter = (altCounter + 23) % 128;
                cArr = new char[length];
                int i = 0;
                char c = 0;
                while (i < length) {
                    if (bytes[i] == 1) {
                        cArr[i] = (char) ((cArr2[i] << 1) + 1 - c);
                        counter = (altCounter + 51) % 128;
                    } else {
                        cArr[i] = (char) ((cArr2[i] << 1) - c);
                    }
                    c = cArr[i];
                    i++;
                    counter = (altCounter + 79) % 128;
                }
            } else {
                cArr = cArr2;
            }
            // Left rotation by rotation places: for "abcde" with rotation 2, rest is 3, "ab" moves
            // to the end and "cde" to the front, giving "cdeab".
            if (rotation > 0) {
                char[] cArr3 = new char[length];
                System.arraycopy(cArr, 0, cArr3, 0, length);
                int rest = length - rotation;
                System.arraycopy(cArr3, 0, cArr, rest, rotation);
                System.arraycopy(cArr3, rotation, cArr, 0, rest);
            }
            if (z) {
                altCounter = (counter + 47) % 128;
                char[] cArr4 = new char[length];
                for (int i2 = 0; i2 < length; i2++) {
                    cArr4[i2] = cArr[length - i2 - 1];
                }
                cArr = cArr4;
            }
            // Subtracts iArr[2] from each char, starting at index 1 instead of 0 when (altCounter
            // + 97) is even, so the first char can be left unchanged.
            if (shift > 0) {
                int m = altCounter + 97;
                counter = m % 128;
                int start = 0;
                if (m % 2 == 0) {
                    start = 1;
                }
                for (; start < length; start++) {
                    cArr[start] = (char) (cArr[start] - iArr[2]);
                }
            }
            return new String(cArr);
        } catch (Throwable th) {
            // Rethrows the original throwable itself rather than wrapping it.
            throw rethrow(th);
        }
    }

    static void initCharTable() {
        charTable = new char[]{};
    }

    /**
     * The unchecked cast to T lets any throwable, checked or not, leave without a throws clause;
     * the RuntimeException return type only lets callers write "throw rethrow(th)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
