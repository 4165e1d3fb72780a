/*
 * Runs on the main thread with an attribution found by AdjustAttributionCheckTask. It passes three
 * things to the ReferrerReporter callback: a name built by decodeString, the fields
 * AttributionReporter collects from the attribution, and the id from fetchAdid. decodeString reads
 * the static table and flags that initStaticFields sets, so it needs the static initializer to
 * have run that method.
 */
package com.dralatec.traceback.ads;

import com.adjust.sdk.AdjustAttribution;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;

final class AdjustAttributionReportTask extends SafeRunnable
{
    private AdjustAttribution attribution;
    private ReferrerReporter callback;
    private AttributionReporter reporter;

    AdjustAttributionReportTask(AttributionReporter reporter, ReferrerReporter callback, AdjustAttribution attribution)
    {
        this.reporter = reporter;
        this.callback = callback;
        this.attribution = attribution;

    }

    @Override
    public final void safeRun() throws Exception
    {
        // The decoded name is interned, so equal names share one String instance.
        callback.report(decodeString(null, 127, null, "\u0082\u0081").intern(), AttributionReporter.collectFields(attribution), AttributionReporter.fetchAdid());
    }


    private static char[] charTable;
    private static boolean useCharMode;
    private static boolean useByteMode;
    private static int charShift = 20;

    /**
     * Logs on every class load. initStaticFields runs only when DexBridge reports the SDK enabled
     * for this package name, and StartTimeStats times it.
     */
    static
    {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ba$3;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec"))
        {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ba$3;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ba$3;-><clinit>()V");
        }
    }

    /**
     * The mode flags pick the input. useByteMode takes the bytes of noise and adds offset;
     * otherwise useCharMode takes the chars of data and subtracts offset; otherwise token is used,
     * also minus offset. In every mode the input is read back to front, the result indexes
     * charTable, and charShift is subtracted from the entry.
     */
    private static String decodeString(String data, int offset, int[] token, String noise) throws UnsupportedEncodingException
    {

        // ISO-8859-1 gives one byte per char, so the output has as many chars as noise has chars;
        // only the chosen mode's argument must be non-null.
        byte[] noiseArray = noise != null ? noise.getBytes("ISO-8859-1") : null;
        char[] dataArray = data != null ? data.toCharArray() : null;
        char[] key = charTable;
        int s_i = charShift;
        boolean reverse = useByteMode;
        boolean useOff = useCharMode;

        if (reverse)
        {
            int na = 0;
            char[] res = new char[noiseArray.length];
            for (; na < noiseArray.length; na++)
            {
                res[na] = (char)(key[noiseArray[(noiseArray.length - 1) - na] + offset] - s_i);
            }
            return new String(res);
        }
        else if (useOff)
        {
            char[] res = new char[dataArray.length];
            for (int i = 0; i < res.length; i++)
            {
                res[i] = (char)(key[dataArray[(dataArray.length - 1) - i] - offset] - s_i);
            }
            return new String(res);
        }
        else
        {
            int i = 0;
            char[] res = new char[token.length];
            for (; i < res.length; i++)
            {
                res[i] = (char)(key[token[(token.length - 1) - i] - offset] - s_i);
            }
            return new String(res);
        }
    }

    static void initStaticFields()
    {
        // With both flags set, decodeString always takes its first branch, which reads noise.
        charTable = new char[]{'u', '~'};
        useCharMode = true;
        useByteMode = true;
    }
}
