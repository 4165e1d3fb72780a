package com.dralatec.traceback.ads;

import org.json.JSONObject;

class ResetEventListener implements EventDispatcher.EventListener2 {
    final EventTracker outer;

    ResetEventListener(EventTracker outer) {
        this.outer = outer;
    }

    @Override
    public void onEventGenerated(JSONObject event) {
        EventDispatcher dispatcher = this.outer.eventDispatcher;
        dispatcher.record(event);
        this.outer.match(event, new ResetRunnable(this));
    }
}
