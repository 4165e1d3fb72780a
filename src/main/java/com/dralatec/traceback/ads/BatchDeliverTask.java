/*
 * Carries a finished batch report to the main thread, where its run hands the JSON object to the
 * owning batch task's listener.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class BatchDeliverTask extends SafeRunnable {

    private EventBatchTask owner;
    private JSONObject result;

    BatchDeliverTask(EventBatchTask owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void safeRun() {
        owner.listener.onEventGenerated(result);
    }
}
