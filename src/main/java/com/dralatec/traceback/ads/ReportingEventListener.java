/*
 * Listener for generated events that first applies the event to the tracker's time sync, then
 * loads it through the tracker's app state with the settings joined to the active value. The
 * results go to a ResponseHandler, which later reads the JSON array, record list and listener kept
 * here.
 */
package com.dralatec.traceback.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class ReportingEventListener implements EventDispatcher.EventListener2 {
    final EventTracker tracker;
    final JSONArray array;
    /**
     * ResponseHandler casts these entries to TimedRecord and removes each from the tracker's
     * sender after a 2xx response.
     */
    final List array0;
    final TrackedEventListener listener;

    ReportingEventListener(EventTracker tracker, JSONArray array, List array0, TrackedEventListener listener) {
        this.tracker = tracker;
        this.array = array;
        this.array0 = array0;
        this.listener = listener;
    }

    @Override
    public void onEventGenerated(JSONObject event) {
        ServerTimeSync dispatcher = EventTracker.throttleOf(this.tracker);
        dispatcher.applySyncResponse(event);
        EventTracker.appStateOf(this.tracker).load(EventTracker.settingsOf(this.tracker).joinWith(EventTracker.activeValueOf(this.tracker)), event, new ResponseHandler(this));
    }
}
