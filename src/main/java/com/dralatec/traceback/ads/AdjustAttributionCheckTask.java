/*
 * Asks the default Adjust instance for its attribution once per run. When the attribution exists,
 * reporting is handed to the main thread as an AdjustAttributionReportTask, and the reporter's
 * handler and retry task are cleared. When it does not exist, the reporter's retry task is posted
 * again on its handler 5000 ms later, but only while retryEnabled holds, read under the
 * AttributionReporter class lock. Any throwable is swallowed, so a run that throws schedules no
 * further retry.
 */
package com.dralatec.traceback.ads;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.dralatec.traceback.SafeRunnable;

/**
 * Checks for the Adjust attribution and reports it, or retries later while it is not available.
 */
final class AdjustAttributionCheckTask extends SafeRunnable
{
    private ReferrerReporter callback;
    private AttributionReporter reporter;


    AdjustAttributionCheckTask(AttributionReporter reporter, ReferrerReporter callback)
    {
        this.reporter = reporter;
        this.callback = callback;

    }

    @Override
    public final void safeRun()

    {
        try
        {
            AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();
            if (attribution != null)
            {
                if (attribution != null)
                {
                    MainHandler.runOnMainThread(new AdjustAttributionReportTask(reporter, callback, attribution));
                }
                reporter.handler = null;
                reporter.retryTask = null;

            }
            else
            {
                synchronized (AttributionReporter.class)
                {
                    if (reporter.retryEnabled)
                    {
                        reporter.handler.postDelayed(reporter.retryTask, 5000);
                    }
                }
            }
        }
        catch (Throwable th)
        {
        }
    }

}
