/*
 * Sends one ad event after a delay. scheduleRetry enriches the event and schedules an instance of
 * this class about 5 ms later. When it runs, safeRun passes the stored JSONObject to
 * AdEventHandler.postEvent under a name built by decodeString from charTable. That call goes
 * through the same cache refresh and handler queue as every other event.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class PostponedEvent extends SafeRunnable {

    private static int stepCount;

    /**
     * Set only by runStaticInit and read by decodeString.
     */
    private static char[] charTable;

    private static int stepIndex = 1;

    /**
     * Handler that receives the event. scheduleRetry passes itself here.
     */
    private AdEventHandler outer;
    /**
     * Event already enriched by scheduleRetry, and sent exactly as stored.
     */
    private JSONObject object;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/aj$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/aj$4;-><clinit>()V");
            runStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/aj$4;-><clinit>()V");
        }
    }

    /**
     * Holds references without copying, so later changes to the object reach the sent event.
     */
    PostponedEvent(AdEventHandler outer, JSONObject object) {
        super();
        this.outer = outer;
        this.object = object;
    }

    /**
     * Runs on the Looper of the thread that called scheduleRetry. postEvent then queues the event
     * once more on the handler's thread.
     */
    @Override
    public final void safeRun() {
        int step = stepCount + 9;
        stepIndex = step % 128;

        outer.postEvent(decodeString(new int[]{}, false, "").intern(), object);

        int step2 = stepIndex + 93;
        stepCount = step2 % 128;
        if (step2 % 2 != 0) {
            ((PostponedEvent) null).hashCode();
        }
    }

    /**
     * params gives, in order, the table start, the length, a value subtracted from each character
     * and a left-rotation amount, and params[5] is a shift in the other loop branch. The slice is
     * copied, optionally chained with part, rotated, optionally reversed, then adjusted.
     */
    private static String decodeString(int[] params, boolean shift, String part) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            int step = stepIndex + 123;
            stepCount = step % 128;
            if (step % 2 != 0) {
                int crash = 1 / 0;
            }
            byte[] ascii = part != null ? part.getBytes("ISO-8859-1") : null;

            int start = params[0];
            int length = params[1];
            int offset = params[2];
            int xor = params[3];
            char[] tbl = charTable;

            char[] slice = new char[length];
            System.arraycopy(tbl, start, slice, 0, length);

            // When part is given, each character is doubled, plus 1 where part has byte 1, minus
            // the previous result. For example, slice 5 with byte 1 and a previous result of 3
            // gives 10+1-3 = 8.
            if (ascii != null) {
                char[] temp = new char[length];
                char carry = '\0';
                for (int i = 0; i < length; i++) {
                    if (ascii[i] == 1) {
                        temp[i] = (char) ((slice[i] << 1) + 1 - carry);
                    } else {
                        temp[i] = (char) ((slice[i] << 1) - carry);
                    }
                    carry = temp[i];
                    int step2 = stepCount + 31;
                    stepIndex = step2 % 128;
                }
                slice = temp;
            }

            // Rotate the characters by the given amount.
            if (xor > 0) {
                char[] dup = new char[length];
                System.arraycopy(slice, 0, dup, 0, length);
                int move = length - xor;
                System.arraycopy(dup, 0, slice, move, xor);
                System.arraycopy(dup, xor, slice, 0, move);
            }

            if (shift) {
                int step3 = stepCount + 79;
                stepIndex = step3 % 128;
                char[] buf = new char[length];
                for (int j = 0; j < length; j++) {
                    int step4 = stepIndex + 99;
                    stepCount = step4 % 128;
                    buf[j] = slice[length - j - 1];
                }
                slice = buf;
            }

            // The subtraction runs only for a positive params[2]. For example, a character of 100
            // with params[2] equal to 4 becomes 96.
            if (offset > 0) {
                int k = 0;
                while (k < length) {
                    int step5 = stepIndex + 97;
                    stepCount = step5 % 128;
                    if (step5 % 2 != 0) {
                        slice[k] <<= params[5];
                        k += 47;
                        continue;
                    }
                    slice[k] -= params[2];
                    k++;
                }
            }

            return new String(slice);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Leaves the table empty, so decodeString returns early on every call.
     */
    static void runStaticInit() {
        charTable = new char[]{};
    }

    /**
     * Lets any caught Throwable, checked included, leave decodeString unwrapped and without a
     * throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
