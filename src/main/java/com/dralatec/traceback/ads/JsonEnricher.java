package com.dralatec.traceback.ads;

import android.content.Context;

import org.json.JSONObject;

/** Adds device data to an event's json before it is queued. */
public abstract class JsonEnricher {

    final EventTracker tracker;

    JsonEnricher(EventTracker tracker) {
        this.tracker = tracker;
    }

    public abstract void enrich(Context context, JSONObject json);

    /** Screen and network data. */
    static class BasicTraceWriter extends JsonEnricher {

        BasicTraceWriter(Context context, EventTracker tracker) {
            super(tracker);
        }

        @Override
        public void enrich(Context context, JSONObject json) {
            DeviceInfo2.addScreenMetrics(json);
            DeviceInfo2.addNetworkInfo(context, json, false);
        }
    }

    /** Everything the device tells: also memory, battery, traffic, Wi-Fi and location. */
    static final class FullTraceWriter extends BasicTraceWriter {

        FullTraceWriter(Context context, EventTracker tracker) {
            super(context, tracker);
        }

        @Override
        public void enrich(Context context, JSONObject json) {
            super.enrich(context, json);
            DeviceInfo2.addMemoryInfo(context, json);
            DeviceInfo2.addBatteryInfo(json);
            DeviceInfo2.addTrafficStats(json);
            DeviceInfo2.addWifiInfo(context, json);
            DeviceInfo2.addLocation(context, json);
        }
    }
}
