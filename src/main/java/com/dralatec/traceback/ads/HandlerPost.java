/*
 * Second relay step: on the main thread, it posts a PostRunnable to the connector handler of the
 * owning manager's agent.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class HandlerPost extends SafeRunnable
{
    final DispatchTask dispatch;
    
    HandlerPost(final DispatchTask dispatch) {
        super();
        this.dispatch = dispatch;
    }
    
    @Override
    public final void safeRun() {
        AdsManager.accessAgent(dispatch.owner).getConnectorHandler().post(new PostRunnable(this));
    }
}
