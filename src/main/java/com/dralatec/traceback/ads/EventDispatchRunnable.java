/*
 * Runnable that hands one JSON event to each EventReceiver in a list, in list order, when run.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class EventDispatchRunnable extends SafeRunnable {
    private EventTracker manager;
    private List listeners;
    private JSONObject event;

    EventDispatchRunnable(EventTracker manager, List listeners, JSONObject event) {
        this.manager = manager;
        this.listeners = listeners;
        this.event = event;
    }

    @Override
    public final void safeRun() {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            // Each element must be an EventReceiver; any other element type makes the cast throw
            // ClassCastException.
            EventReceiver receiver = (EventReceiver) iterator.next();
            receiver.onEventReceived(this.event);
        }

    }
}
