/*
 * Starts a relay: it posts HandlerPost to the main thread, which posts to the agent's connector
 * handler, where PostRunnable posts task back to the main thread.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class DispatchTask extends SafeRunnable
{
    final AdsManager owner;
    final Runnable task;
    
    DispatchTask(final AdsManager owner, final Runnable task) {
        super();
        this.owner = owner;
        this.task = task;
    }
    
    @Override
    public final void safeRun() {
        MainHandler.postToMainThread(new HandlerPost(this));
    }
}
