/*
 * Subclasses decide which DeviceInfo2 adders run in enrich: BasicTraceWriter runs two, and
 * FullTraceWriter layers five more on top by calling super first. collect is shared by all
 * subclasses. It hands every collector one reporter that forwards results to the tracker given at
 * construction.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/** Adds device data to an event's json before it is queued. */
public abstract class JsonEnricher {

    final EventTracker tracker;

    JsonEnricher(EventTracker tracker) {
        this.tracker = tracker;
    }

    public abstract void enrich(Context context, JSONObject json);

    /**
     * Runs the attribution collectors; each result is tracked as an event, and the attribution
     * SDK's own id, when given, is sent as an extra user id (as TracebackImpl.addExtraUserId does).
     */
    public void collect(Context context) {
        // One reporter serves all collectors. Each report becomes a tracked event whose params map
        // is turned into a JSON object, and a null userId skips the extra send.
        ReferrerReporter reporter = new ReferrerReporter() {
            @Override
            public void report(String eventName, Map<String, String> params, String userId) {
                tracker.track(eventName, new JSONObject(params));
                if (userId != null) {
                    JsonUtils.sendJson(userId, tracker);
                }
            }
        };
        // Collectors run one after another, in this fixed order, on the calling thread. A
        // collector that throws stops every collector after it.
        ReferrerCollector[] collectors = {
                new ReferrerTracker(), AttributionFetcher.createInstance(), new AttributionManager(),
                new AttributionReporter(), new SingularAttributionFetcher(), new MetricaDeviceIdReporter()};
        for (ReferrerCollector collector : collectors) {
            collector.collect(context, reporter);
        }
    }

    /** Screen and network data. */
    static class BasicTraceWriter extends JsonEnricher {

        /**
         * The context argument is not kept; enrich receives its own context on each call.
         */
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
            // Runs the screen and network adders first, then the five others, all writing into the
            // same object.
            super.enrich(context, json);
            DeviceInfo2.addMemoryInfo(context, json);
            DeviceInfo2.addBatteryInfo(json);
            DeviceInfo2.addTrafficStats(json);
            DeviceInfo2.addWifiInfo(context, json);
            DeviceInfo2.addLocation(context, json);
        }
    }
}
