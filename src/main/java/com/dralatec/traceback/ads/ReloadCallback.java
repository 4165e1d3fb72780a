/*
 * Completion callback that ConnectTask passes to loadConnectors; safeRun returns at once, and the
 * stored task is never read.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class ReloadCallback extends SafeRunnable
{
    private ConnectTask owner;
    
    ReloadCallback(final ConnectTask o) {
        owner = o;
    }
    
    @Override
    public final void safeRun() {
        return;
    }
}
