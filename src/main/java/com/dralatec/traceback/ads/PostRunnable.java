/*
 * Last relay step: running on the connector handler, it posts the original DispatchTask's task to
 * the main thread.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class PostRunnable extends SafeRunnable
{
    private HandlerPost owner;
    
    PostRunnable(final HandlerPost owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void safeRun() {
        MainHandler.postToMainThread(owner.dispatch.task);
    }
}
