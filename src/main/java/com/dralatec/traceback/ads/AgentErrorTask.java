/*
 * Closes a resolved agent and records its failure. safeRun flushes the ResolveTask's client, fires
 * CLOSED on its runner and logs a debug line with the user id. onThrowableCaught stores false in
 * the client's cached JSON record, sets the runner to FAILED and writes two error logs. Every log
 * text and JSON key is built at run time by decryptString. The static stepState and stepCount
 * counters are changed by each method.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flushes a resolved agent and closes its runner; marks the agent as failed if that throws.
 */
final class AgentErrorTask extends SafeRunnable
{
    /**
     * The ResolveTask whose adsManager, client and adRunner fields both methods read.
     */
    private ResolveTask task;

    AgentErrorTask(final ResolveTask task) {
        this.task = task;
    }

    @Override
    public final void onThrowableCaught(final Throwable thr) {
        // The counters stay in 0..127 through % 128; for example, stepCount 100 gives stepState
        // (100 + 37) % 128 = 9.
        stepState = (stepCount + 37) % 128;
        try {
            final JSONObject current;

            // Stores false under a decoded key in the JSON object cached for the client's
            // endpoint. Only JSONException is caught, and it is logged, so the status change and
            // logs below still run.
            current = (JSONObject) AdsManager.accessJsonCache(this.task.adsManager).get(this.task.client.getEndpoint());
            current.put(decryptString(
                    0,
                    '\u2d8b',
                    "",
                    "",
                    "").intern(), false);
        } catch (final JSONException exc) {
            LogUtils.LogError(decryptString(
                    44206206,
                    '\0',
                    "",
                    "",
                    "").intern(), decryptString(
                    0,
                    '\u0d32',
                    "",
                    "",
                    "").intern(), exc);
        }

        // The runner is set to FAILED whether or not the JSON update succeeded.
        this.task.adRunner.setStatus(AdRunner.AgentStatus.FAILED);
        // The message puts the client's user id between two decoded pieces and keeps the
        // throwable; both boolean flags pass straight to TraceLogger.
        TraceLogger.logErrorAt(decryptString(
                44206206,
                '\0',
                "",
                "",
                "").intern(), decryptString(
                -1245890898,
                '\u7b1a',
                "",
                "",
                "").intern() + this.task.client.getUserId() + decryptString(
                0,
                '\0',
                "",
                "",
                "").intern(), thr, true, true);

        // A second, external error line carries the same user id but not the throwable.
        LogUtils.ExtLogError(decryptString(
                44206206,
                '\0',
                "",
                "",
                "").intern(), decryptString(
                0,
                '\uce7a',
                "",
                "",
                "").intern() + this.task.client.getUserId() + decryptString(
                -1926745641,
                '\0',
                "",
                "",
                "").intern());
        stepCount = (stepState + 107) % 128;
    }

    @Override
    public final void safeRun() {
        // The client is flushed before CLOSED is fired on the runner.
        this.task.client.flush();
        this.task.adRunner.fireEvent(AdRunner.AgentEvent.CLOSED);

        LogUtils.LogDebug(decryptString(
                44206206,
                '\0',
                "",
                "",
                "").intern(), this.task.client.getUserId() + decryptString(
                414108285,
                '\0',
                "",
                "",
                "").intern());
        // If stepCount + 85 is even, for example with stepCount 1 (sum 86), the next line throws
        // after the flush, event and log have already happened; with stepCount 0 (sum 85) the
        // method returns normally.
        final int step = stepCount + 85;
        stepState = step % 128;
        if (step % 2 == 0) {
            // throws NullPointerException
            final int ignored = ((Object[]) null).length;
        }
    }

    private static int stepState = 1;
    private static int stepCount;
    /**
     * These three keys are XORed into every decoded char.
     */
    private static long keyLong = 2840240167699441143L;
    private static int keyInt;
    private static char keyChar;

    /** Decodes an obfuscated string from its seed and key texts. */
    private static String decryptString(final int code, final char shift, final String seedText, final String keyText, final String data) {
        char[] input = null;
        if (data != null) {
            final int step = stepCount + 87;
            stepState = step % 128;
            input = data.toCharArray();
            if (step % 2 == 0) {
                // throws NullPointerException
                ((AgentErrorTask) null).superHashCode();
            }
        }
        char[] keyChars = null;
        if (keyText != null) {
            stepCount = (stepState + 47) % 128;
            keyChars = keyText.toCharArray();
        }
        char[] seed = null;
        if (seedText != null) {
            final int step = stepCount + 55;
            stepState = step % 128;
            seed = seedText.toCharArray();
            if (step % 2 == 0) {
                // throws NullPointerException
                ((AgentErrorTask) null).superHashCode();
            }
        }
        // The copies let CharMixer.mix change state and mixKey without touching the arrays built
        // from the arguments. shift alters the first state char and code raises the third key
        // char.
        final char[] state = seed.clone();
        final char[] mixKey = keyChars.clone();
        state[0] = (char) (shift ^ state[0]);
        mixKey[2] += (char) code;
        final int stringLen = input.length;
        final char[] decrypt = new char[stringLen];
        // Each output char is the input char XORed with state[(i + 3) % 4] after mixing for index
        // i, so state needs at least four chars: i = 0 reads state[3] and i = 1 reads state[0].
        for (int i = 0; i < stringLen; i++) {
            CharMixer.mix(state, mixKey, i);
            decrypt[i] = (char) (input[i] ^ state[(i + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
        }
        return new String(decrypt);
    }

    /**
     * The body is empty; the static block calls it between the start and stop of a timed
     * measurement.
     */
    static void initStaticFields() {
    }

    /**
     * Returns Object's hashCode; the parity branches above call it on a null reference.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    static {
        // initStaticFields runs inside a StartTimeStats measurement only when DexBridge reports
        // the SDK as enabled.
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            final StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("", "");
            initStaticFields();
            stats.stopMeasure("");
        }
    }
}
