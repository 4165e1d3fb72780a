/*
 * Delivers one report: when run, it calls the stored ReferrerReporter with a decoded tag, the
 * merged parameter map, and the device ID captured by MetricaDeviceIdReporter.sendParams.
 * sendParams creates each instance and hands it to MainHandler.runOnMainThread, and it keeps no
 * state beyond its four fields.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

final class ReportTask extends SafeRunnable {
    private static int counterA = 1;
    private static int counterB;
    /**
     * Subtracted from every char after add in decodeString; with add 127, each char rises by 127 -
     * 24 = 103.
     */
    private static int shift = 24;
    private MetricaDeviceIdReporter outer;
    private ReferrerReporter callback;
    /**
     * Map built by sendParams, passed to report unchanged.
     */
    private Map params;
    /**
     * Device ID given to sendParams; it may be null when the listener received none or when the
     * fallback map lacks it.
     */
    private String source;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ay$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ay$1;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ay$1;-><clinit>()V");
        }
    }

    static void initStaticFields() {
    }

    ReportTask(MetricaDeviceIdReporter metricaDeviceIdReporter, ReferrerReporter referrerReporter, Map map, String str) {
        this.outer = metricaDeviceIdReporter;
        this.callback = referrerReporter;
        this.params = map;
        this.source = str;
    }

    @Override
    public final void safeRun() {
        int tick = counterB + 67;
        counterA = tick % 128;
        // The tag is decoded on every run and interned, so equal tags share one String instance.
        this.callback.report(decodeString("", true, 1, 2, 127).intern(), this.params, this.source);
        int next = counterB + 95;
        counterA = next % 128;
    }

    /**
     * Builds the result in three steps. Each of the first length chars is shifted by add minus
     * shift, the array is rotated left by rotate places, and then it is optionally reversed.
     * Tracing length 2, rotate 1 and reverse true: shifted [x, y] rotates to [y, x] and reverses
     * back to [x, y]. rotate must not exceed length, and encoded must hold at least length chars.
     */
    private static String decodeString(String encoded, boolean reverse, int rotate, int length, int add) {
        if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
        Object source = encoded;
        int reverseIndex = 0;
        if (encoded != null) {
            int tick = counterA + 81;
            counterB = tick % 128;
            if ((tick % 2 != 0 ? 1 : 0) != 1) {
                source = encoded.toCharArray();
            } else {
                source = encoded.toCharArray();
                try {
                    int nullLength = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        char[] input = (char[]) source;
        char[] shifted = new char[length];
        int index = 0;
        while ((index < length ? 2 : 69) == 2) {
            int next = counterA + 109;
            counterB = next % 128;
            if ((next % 2 != 0 ? 19 : 81) != 19) {
                shifted[index] = (char) (input[index] + add);
                shifted[index] -= shift;
                index++;
                continue;
            }
            shifted[index] = (char) (input[index] * add);
            shifted[index] >>>= shift;
            index += 122;
        }
        if ((rotate > 0 ? 0 : 1) == 0) {
            int next = counterA + 59;
            counterB = next % 128;
            char[] copy = new char[length];
            System.arraycopy(shifted, 0, copy, 0, length);
            // Left rotation: copy from rotate onward moves to the front and the first rotate chars
            // go to the tail, so length 2 with rotate 1 puts the second char first.
            int tail = length - rotate;
            System.arraycopy(copy, 0, shifted, tail, rotate);
            System.arraycopy(copy, rotate, shifted, 0, tail);
        }
        char[] result;
        // Reversal reads shifted from the end, so result[0] is shifted[length - 1].
        if (reverse) {
            result = new char[length];
            while ((reverseIndex < length ? 36 : 11) == 36) {
                result[reverseIndex] = shifted[length - reverseIndex - 1];
                reverseIndex++;
                int next = counterB + 17;
                counterA = next % 128;
            }
        } else {
            result = shifted;
        }
        return new String(result);
    }
}
