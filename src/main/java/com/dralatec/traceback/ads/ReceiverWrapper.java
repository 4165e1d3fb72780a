/*
 * Broadcast receiver that turns each received intent into a template render, with the receiver,
 * context and intent ahead of the stored handler arguments. onReceive drops broadcasts when the
 * analytics library reports the SDK disabled. Otherwise it measures dispatchReceive, which renders
 * at once or queues a ReceiverRunnable depending on handleDirect. The constructor logs and
 * measures its own run through the same library.
 */
package com.dralatec.traceback.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

final class ReceiverWrapper extends BroadcastReceiver {
    private MediaListenerFactory factory;
    private boolean handleDirect;
    final VariableScope scope;
    final MessageTemplate template;
    /**
     * Package-visible because ReceiverRunnable builds its argument list from these fields when it
     * runs.
     */
    final List args;
    final AdHandlersListener listener;

    ReceiverWrapper(MediaListenerFactory me, boolean handleDirect, MessageTemplate template, VariableScope scope, AdHandlersListener context, List args) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cz$6;-><init>(Lcom/dralatec/traceback/i/cz;ZLcom/dralatec/traceback/i/dp;Lcom/dralatec/traceback/i/dm;Lcom/dralatec/traceback/i/cq;Ljava/util/List;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cz$6;-><init>(Lcom/dralatec/traceback/i/cz;ZLcom/dralatec/traceback/i/dp;Lcom/dralatec/traceback/i/dm;Lcom/dralatec/traceback/i/cq;Ljava/util/List;)V");
        DexBridge.startMeasureIfSDKEnabled("com.dralatec|Lcom/dralatec/traceback/i/cz$6;-><init>(Lcom/dralatec/traceback/i/cz;ZLcom/dralatec/traceback/i/dp;Lcom/dralatec/traceback/i/dm;Lcom/dralatec/traceback/i/cq;Ljava/util/List;)V");
        this.factory = me;
        this.handleDirect = handleDirect;
        this.template = template;
        this.scope = scope;
        this.listener = context;
        this.args = args;
        instance.stopMeasure("Lcom/dralatec/traceback/i/cz$6;-><init>(Lcom/dralatec/traceback/i/cz;ZLcom/dralatec/traceback/i/dp;Lcom/dralatec/traceback/i/dm;Lcom/dralatec/traceback/i/cq;Ljava/util/List;)V");
    }

    /**
     * Direct rendering happens on the thread that delivered the broadcast. The queued path returns
     * before the template runs.
     */
    public void dispatchReceive(Context context, Intent intent) {
        if (this.handleDirect) {
            this.template.render(this.scope, this.listener, MediaListenerFactory.concatArgs(this.args, new Object[]{this, context, intent}));
        } else {
            this.listener.runOnConnectorThread(new ReceiverRunnable(this, context, intent));
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cz$6;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // A disabled check drops the broadcast entirely; neither direct nor queued rendering
        // happens.
        if (!DexBridge.isSDKEnabled("com.dralatec")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dralatec",
                "Lcom/dralatec/traceback/i/cz$6;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        dispatchReceive(context, intent);
        // If dispatchReceive throws, this stop call is skipped.
        instance.stopMeasure("Lcom/dralatec/traceback/i/cz$6;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
