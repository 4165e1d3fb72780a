/*
 * Report step of an attribution fetch. When run, it builds a string, passes it with the stored
 * params to the callback, and then marks the owner's attribution as received. The static
 * initializer fills keyTable only when the SDK check passes, timing that work with the start-time
 * stats. The two static counters are advanced on every run and decode, and only their parity
 * decides which branch is taken. decodeChars joins each pair of source ints into four 16-bit
 * chars, passes them through XteaCipher, and keeps the first length chars.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

final class SingularReportTask extends SafeRunnable {
    private static int stepMark = 1;
    /**
     * The counters are updated as value plus a constant, mod 128, so they stay in 0..127.
     */
    private static int stepIndex;

    /**
     * Stays null until initStatics assigns it in the static initializer.
     */
    private static int[] keyTable;

    private SingularAttributionFetcher owner;
    private ReferrerReporter callback;
    private Map params;

    static {
        // The log line and the measure labels name this class by its internal descriptor.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bd$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bd$4;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bd$4;-><clinit>()V");
        }
    }

    SingularReportTask(SingularAttributionFetcher owner, final ReferrerReporter callback, Map singularParams) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.params = singularParams;
    }

    @Override
    public final void safeRun() throws Exception {
        String tmp;
        // The parity picks the output length: with stepIndex 0, step is 75, which is odd, so 2
        // chars are kept. With stepIndex 1, step is 76, which is even, so 3 are kept.
        int step = stepIndex + 75;
        stepMark = step % 128;
        if (step % 2 != 0) {
            tmp = decodeChars(new int[]{1855000304, 1407559971}, 2);
        }
        else {
            tmp = decodeChars(new int[]{1855000304, 1407559971}, 3);
        }

        this.callback.report(tmp.intern(), this.params, null);
        // Attribution is marked received only after report returns without throwing.
        SingularAttributionFetcher.markAttributionReceived(this.owner);
        step = stepMark + 47;
        stepIndex = step % 128;
    }

    private static String decodeChars(final int[] source, final int length) {
        // With no keys, decodeChars returns at once, before touching either counter.
        if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
        int step = stepMark + 91;
        stepIndex = step % 128;
        final char[] block;
        final int outputLength;
        if (step % 2 == 0) {
            block = new char[4];
            // An even step gives two chars per source int: 2 ints give an output of 4 chars.
            outputLength = source.length << 1;
        } else {
            block = new char[5];
            outputLength = source.length >> 0;
        }
        final char[] output = new char[outputLength];
        // processBlock works on a copy of the keys, so the static table stays as set whatever
        // processBlock does with its key array.
        final int[] localKeys = keyTable.clone();

        int j = 0;
        // source is read two ints at a time, so its length must be even.
        while (j < source.length) {
            step = stepMark + 29;
            stepIndex = step % 128;
            // Each int is split into its high 16 bits and its low 16 bits, in that order.
            block[0] = (char) (source[j] >> 16);
            block[1] = (char) source[j];
            block[2] = (char) (source[j + 1] >> 16);
            block[3] = (char) source[j + 1];

            XteaCipher.processBlock(block, localKeys, false);
            // Output offset k is twice j, so the ints at source positions 2 and 3 fill chars 4 to
            // 7.
            final int k = j << 1;
            output[k] = block[0];
            output[k + 1] = block[1];
            output[k + 2] = block[2];
            output[k + 3] = block[3];

            j += 2;
            step = stepMark + 31;
            stepIndex = step % 128;
        }

        // length must not exceed the output length, or the String constructor throws.
        return new String(output, 0, length);
    }

    static void initStatics() {
        keyTable = new int[]{};
    }
}
