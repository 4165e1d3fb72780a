/*
 * On each generated event, applies it to the tracker's time sync, then stores it through
 * storeAndNotify with a ResetRunnable that calls runSync on the same tracker.
 */
package com.dralatec.traceback.ads;

import org.json.JSONObject;

class ResetEventListener implements EventDispatcher.EventListener2 {
    final EventTracker outer;

    ResetEventListener(EventTracker outer) {
        this.outer = outer;
    }

    @Override
    public void onEventGenerated(JSONObject event) {
        ServerTimeSync dispatcher = EventTracker.throttleOf(this.outer);
        dispatcher.applySyncResponse(event);
        EventTracker.storeAndNotify(this.outer, event, new ResetRunnable(this));
    }
}
