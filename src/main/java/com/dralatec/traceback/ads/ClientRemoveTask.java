/*
 * Captures a manager and a client when built; when the SafeRunnable runs, it calls shutdown on
 * that client.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

/** Shuts down a client the AdsManager no longer uses, on the connector thread. */
final class ClientRemoveTask extends SafeRunnable {

    private final AdsManager manager;
    private final TracebackClient client;

    ClientRemoveTask(AdsManager manager, TracebackClient client) {
        this.manager = manager;
        this.client = client;
    }

    @Override
    public void safeRun() {
        client.shutdown();
    }
}
