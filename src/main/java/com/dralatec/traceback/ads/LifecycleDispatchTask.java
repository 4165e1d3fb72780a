/*
 * Defers one owner.dispatch call to whichever thread runs this task. The arguments list is held by
 * reference, so dispatch sees any changes made to it before the run.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

final class LifecycleDispatchTask extends SafeRunnable
{

    private ActivityLifecycleListener owner;
    private String eventName;
    private List arguments;

    LifecycleDispatchTask(ActivityLifecycleListener owner, String event, List args) {
        this.owner = owner;
        this.eventName = event;
        this.arguments = args;
    }

    @Override
    public final void safeRun() {
        owner.dispatch(eventName, arguments);
    }
}
