/*
 * Polls Adjust for its attribution on the main thread and passes it to a callback once it exists,
 * and also reads the Adjust device id and turns an object's String fields into a map. In collect,
 * the retry runnable checks for attribution each time it runs. When attribution is found, it
 * schedules a report task on the main thread and clears its own handler and runnable fields. When
 * it is missing, the runnable reposts itself while retryEnabled is true, reading that flag under
 * the class lock. The static initializer sets cipherKey, which decodeString needs.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Attribution reporter
 * - Reports the Adjust attribution to a callback once it becomes available.
 */
public final class AttributionReporter implements ReferrerCollector
{
    /**
     * Read under the class lock before each repost, so clearing it stops the polling after the
     * current run.
     */
    boolean retryEnabled = true;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so the runnable can repost itself through it.
     */
    Runnable retryTask;

    /**
     * Collect referrer data.
     *
     * @param context   The current context
     * @param callback  Completion callback
     */
    @Override
    public final void collect(final Context context,
                              final ReferrerReporter callback)
    {
        // Each run checks once, then either reports the result or schedules another run.
        retryTask = new SafeRunnable()
        {
            @Override
            public final void safeRun()
            {
                try
                {
                    // Null until Adjust has an attribution, and that null is what sends control to
                    // the retry branch.
                    AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();
                    if (attribution != null)
                    {
                        if (attribution != null)
                        {
                            MainHandler.runOnMainThread(new AdjustAttributionReportTask(AttributionReporter.this, callback, attribution));
                        }
                        // Drops the handler and the runnable once the report task is queued.
                        handler = null;
                        retryTask = null;
                    }
                    else
                    {
                        synchronized (AttributionReporter.class)
                        {
                            if (retryEnabled)
                            {
                                // With a 5000 ms delay, a missing attribution is checked again
                                // every five seconds until it appears or retryEnabled turns false.
                                handler.postDelayed(retryTask, 5000);
                            }
                        }
                    }
                }
                catch (Throwable th)
                {
                }
            }
        };

        (new Handler(Looper.getMainLooper())).post(new AdjustAttributionCheckTask(this, callback));
    }

    /**
     * Only fields declared on the object's own class are visited. Null values are skipped. A
     * non-String value throws a ClassCastException and an inaccessible field throws an exception,
     * and both are caught, so that field is left out. For example, a="x", b=null, c=5 give {a=x}.
     */
    static Map<String, String> collectFields(Object object)
    {
        Map<String, String> result = new HashMap<String, String>();
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field f : fields)
        {
            try
            {
                if (f.get(object) == null)
                    continue;
                result.put(f.getName(), (String)f.get(object));
            }
            catch (Exception e)
            {
                continue;
            }
        }
        return result;
    }

    static String fetchAdid()
    {
        String adid = null;
        try
        {
            adid = Adjust.getAdid();
        }
        catch (Throwable th)
        {
            // Logs the exception and returns null, so callers must treat null as "no id".
            LogUtils.LogError(decodeString(new int[]{1687772919, 50619026, 1795395085, 1252036574, 1442245865, -1784070572, -142325081, 1946425433, -1723235094, -1929385417, -1524779572, -1204761567}, 22).intern(), decodeString(new int[]{508789101, 84863239, 1635327183, -683331973, -248630412, 193691128, 1273569230, 1041859322, 553836370, 792280272, 1412468117, -1322245222}, 24).intern(), th);
            return null;
        }
        return adid;
    }

    // String decoding key
    private static int[] cipherKey;

    static
    {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ba;-><clinit>()V");
        // cipherKey is set only on this path.
        if (DexBridge.isSDKEnabled("com.dralatec"))
        {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ba;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ba;-><clinit>()V");
        }
    }

    /**
     * Each int packs two chars in its high and low 16 bits. Each pair of ints forms a four-char
     * block that CharBlockCipher decodes using a copy of the key. data.length must be even because
     * data[i + 1] is read. For example, 12 ints give 24 chars, and length 22 keeps the first 22.
     */
    private static String decodeString(int[] data, int length)
    {
        char[] stringData = new char[4];
        char[] tmp = new char[data.length << 1];
        // A clone, so the shared cipherKey array itself is never handed to processBlock.
        int[] decodeKey = cipherKey.clone();
        for (int i = 0; (i < data.length ? 1 : 0) == 1; i = i + 2)
        {
            stringData[0] = (char)(data[i] >> 16);
            stringData[1] = (char)(data[i] & 0xFFFF);
            stringData[2] = (char)(data[i + 1] >> 16);
            stringData[3] = (char)(data[i + 1] & 0xFFFF);
            CharBlockCipher.processBlock(stringData, decodeKey, false);
            tmp[(i << 1)] = stringData[0];
            tmp[(i << 1) + 1] = stringData[1];
            tmp[(i << 1) + 2] = stringData[2];
            tmp[(i << 1) + 3] = stringData[3];
        }
        // length must be at most twice data.length, or the String constructor throws.
        return new String(tmp, 0, length);
    }

    static void initStaticFields()
    {
        // Must run before any call to decodeString.
        cipherKey = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }
}
