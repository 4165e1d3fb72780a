package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AttributionCallbackTask extends SafeRunnable {
    private AttributionFetcher owner;
    private ReferrerReporter callback;
    private Map map;

    AttributionCallbackTask(AttributionFetcher owner, ReferrerReporter callback, Map reports) {
        this.owner = owner;
        this.callback = callback;
        map = reports;
    }

    @Override
    public final void safeRun() throws Exception {
        int step = stepSeed + 23;
        sequence = step % 128;
        int len;
        if (step % 2 != 0) {
            len = 7;
        } else {
            len = 127;
        }
        callback.report(decodeLabel(
                null,
                len,
                null,
                "").intern(), map, AttributionFetcher.fetchDeviceId());
    }

    private static int stepSeed = 1;
    private static int sequence;
    private static char[] charTable;
    private static int shift = 93;
    private static boolean reversed;
    private static boolean forward;
    private static String decodeLabel(String input, int key, int[] array,
                                      String body) {
        int step = sequence + 39;
        stepSeed = step % 128;
        int index = 0;
        if (step % 2 == 0) {
            ((AttributionCallbackTask) null).taskHashCode();
        }
        byte[] decoded = null;
        if (body != null) {
            step = sequence + 41;
            stepSeed = step % 128;
            decoded = body.getBytes(StandardCharsets.ISO_8859_1);
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }
        char[] chunk = input != null ? input.toCharArray() : null;
        char[] prefix = charTable;
        int suffix = shift;
        char[] out;
        if (reversed) {
            int length = decoded.length;
            out = new char[length];
            for (int i = 0; i < length; i++) {
                out[i] = (char) (prefix[decoded[length - 1 - i] + key] - suffix);
            }
            return new String(out);
        } else if (forward) {
            int length = chunk.length;
            out = new char[length];
            while (index < length) {
                step = sequence + 33;
                stepSeed = step % 128;
                if (step % 2 == 0) {
                    out[index] = (char) (prefix[chunk[length % 0 + index] * key] + suffix);
                    index += 114;
                    continue;
                }
                out[index] = (char) (prefix[chunk[length - 1 - index] - key] - suffix);
                index++;
            }
            return new String(out);
        } else {
            int length = array.length;
            out = new char[length];
            for (; index < length; index++) {
                out[index] = (char) (prefix[array[length - 1 - index] - key] - suffix);
            }
            return new String(out);
        }
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bf$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bf$4;-><clinit>()V");
            initLabelTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bf$4;-><clinit>()V");
        }
    }

    static void initLabelTable() {
        charTable = new char[]{'\u00c8', '\u00d3'};
        forward = true;
        reversed = true;
    }

    private int taskHashCode() {
        return super.hashCode();
    }
}
