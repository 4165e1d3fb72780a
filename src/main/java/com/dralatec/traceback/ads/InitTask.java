/*
 * Initial load for an AdsManager. It replaces the manager's networks with the Settings2 keys and
 * loads connectors for them against the names from ProviderRegistry, with task as the completion.
 * It then queues a ConnectTask through Settings2.addTask to refresh the list again.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import com.dralatec.traceback.SafeRunnable;

final class InitTask extends SafeRunnable
{
    final AdsManager manager;
    final Context context;
    private Runnable task;
    
    InitTask(final AdsManager manager, final Context context, final Runnable task) {
        super();
        this.manager = manager;
        this.context = context;
        this.task = task;
    }
    
    @Override
    public final void safeRun() {
        AdsManager.replaceNetworks(manager, Settings2.getInstance().getKeys());
        AdsManager.loadConnectors(manager, context, AdsManager.accessNetworks(manager), ProviderRegistry.names(), task);
        Settings2.getInstance().addTask(new ConnectTask(this));
    }
}
