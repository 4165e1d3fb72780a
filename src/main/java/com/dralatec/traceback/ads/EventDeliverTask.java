/*
 * Main-thread half of a single-event dispatch: its run hands the built event report to the owning
 * dispatch task's listener.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class EventDeliverTask extends SafeRunnable {

    private EventDispatchTask owner;
    private JSONObject event;

    EventDeliverTask(EventDispatchTask owner, JSONObject event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void safeRun() {
        owner.listener.onEventGenerated(event);
    }
}
