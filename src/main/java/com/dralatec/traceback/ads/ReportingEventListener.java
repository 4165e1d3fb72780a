package com.dralatec.traceback.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class ReportingEventListener implements EventDispatcher.EventListener2 {
    final EventTracker tracker;
    final JSONArray array;
    final List array0;
    final EventListener3 listener;

    ReportingEventListener(EventTracker tracker, JSONArray array, List array0, EventListener3 listener) {
        this.tracker = tracker;
        this.array = array;
        this.array0 = array0;
        this.listener = listener;
    }

    @Override
    public void onEventGenerated(JSONObject event) {
        EventDispatcher dispatcher = this.tracker.eventDispatcher;
        dispatcher.record(event);
        this.tracker.apiSender.send(this.tracker.endpoint.resolve(this.tracker.array), event, new ResponseHandler(this));
    }
}
