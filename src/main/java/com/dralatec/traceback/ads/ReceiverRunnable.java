/*
 * Deferred task for a ReceiverWrapper that builds [receiver, context, intent] followed by the
 * receiver's stored arguments and then renders its template. The argument list is therefore
 * created on the connector thread rather than at receive time.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.content.Intent;

import com.dralatec.traceback.SafeRunnable;

final class ReceiverRunnable extends SafeRunnable {
    private Context context;
    private ReceiverWrapper owner;
    private Intent intent;

    ReceiverRunnable(ReceiverWrapper receiverWrapper, Context context, Intent intent) {
        this.owner = receiverWrapper;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void safeRun() {
        ReceiverWrapper receiverWrapper = this.owner;
        receiverWrapper.template.render(this.owner.scope, this.owner.listener, MediaListenerFactory.concatArgs(this.owner.args, new Object[]{receiverWrapper, this.context, this.intent}));
    }
}
