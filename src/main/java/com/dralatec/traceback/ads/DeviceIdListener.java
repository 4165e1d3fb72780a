/*
 * Receives the answer to an AppMetrica device-ID request made by MetricaDeviceIdReporter. On
 * success it collects the reporter's reflected parameter map, sends that map and the received ID
 * to the ReferrerReporter, and marks the reporter as sent so later polls stop. A throwable raised
 * while collecting or sending is logged through TraceLogger instead of propagating. On error
 * nothing is sent, so the reporter's reposted runnable asks again while retries remain.
 */
package com.dralatec.traceback.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.yandex.metrica.AppMetricaDeviceIDListener;

final class DeviceIdListener implements AppMetricaDeviceIDListener {
    /**
     * Shared counters rewritten on each call; the parity of each sum picks which of two branches
     * runs.
     */
    private static int counterA = 1;
    private static int counterB;
    /**
     * Salt used by decodeString: each output char mixes a table entry with its index times this
     * salt and the per-call key.
     */
    private static long keySalt;
    private static char[] keyChars;
    private MetricaDeviceIdReporter outer;
    private ReferrerReporter callback;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ay$3;-><clinit>()V");
        // Static setup runs only when the SDK reports this package enabled, and StartTimeStats
        // times it.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ay$3;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ay$3;-><clinit>()V");
        }
    }

    static void initStaticFields() {
        keyChars = new char[]{};
        keySalt = -7822869967453987026L;
    }

    /**
     * Keeps the reporter whose state is read and marked, and the callback that finally receives
     * the report.
     */
    DeviceIdListener(MetricaDeviceIdReporter metricaDeviceIdReporter, ReferrerReporter referrerReporter) {
        this.outer = metricaDeviceIdReporter;
        this.callback = referrerReporter;
    }

    public final void onLoaded(@Nullable String str) {
        int tick = counterB + 125;
        counterA = tick % 128;
        int path = tick % 2 == 0 ? 1 : 0;
        Throwable error;
        try {
            if (path != 1) {
                // collectParamsFrom runs first and may return null; sendParams then reports a map
                // holding only the ID.
                MetricaDeviceIdReporter.dispatchParams(outer, callback, MetricaDeviceIdReporter.collectParamsFrom(outer), str);
                // Setting sent makes the next scheduled pollDeviceId return without requesting
                // again.
                MetricaDeviceIdReporter.markSent(outer);
                return;
            }
            MetricaDeviceIdReporter.dispatchParams(outer, callback, MetricaDeviceIdReporter.collectParamsFrom(outer), str);
            MetricaDeviceIdReporter.markSent(outer);
        } catch (Throwable th) {
            error = th;
            // If the throw came before markSent, sent stays false and the reporter keeps polling.
            TraceLogger.logErrorWithData(decodeString(21, '\0', 0).intern(), decodeString(26, '\ucd93', 21).intern(), decodeString(10, '\uf48b', 47).intern(), error, null);
            return;
        }
        try {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable th) {
                error = th;
            }
        } catch (Throwable th) {
            throw th;
        }
        TraceLogger.logErrorWithData(decodeString(21, '\0', 0).intern(), decodeString(26, '\ucd93', 21).intern(), decodeString(10, '\uf48b', 47).intern(), error, null);
    }

    /**
     * Char i is keyChars[offset + i] XOR the low 16 bits of i * keySalt XOR key, so for i = 0 only
     * the key applies; offset + length must stay inside the table.
     */
    private static String decodeString(int length, char key, int offset) {
        if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
        int tick = counterB + 79;
        counterA = tick % 128;
        char[] chars = new char[length];
        for (int i = 0; (i < length ? 1 : 0) != 0; i++) {
            int next = counterA + 121;
            counterB = next % 128;
            chars[i] = (char) (int) (keyChars[offset + i] ^ i * keySalt ^ key);
        }
        return new String(chars);
    }

    public final void onError(@NonNull AppMetricaDeviceIDListener.Reason reason) {
        int tick = counterA + 113;
        counterB = tick % 128;
        if ((tick % 2 != 0 ? 10 : 54) != 54) {
            try {
                int zero = 59 / 0;
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }
}
