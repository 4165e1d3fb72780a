/*
 * Pairs an Android Context with a ConfigEntry and fills a JSON report through DeviceInfo2's static
 * adders, where each flag switches one group of adders on. The context goes to every adder that
 * needs system services, while the config is only handed back by getSourceInfo.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the device report sent with settings requests and event batches: screen and network
 * always, location when asked, memory, battery, traffic and Wi-Fi with the event info, SIM
 * details with the call context.
 */
public class InfoReportBuilder {

    final Context context;
    final ConfigEntry config;

    InfoReportBuilder(Context context, ConfigEntry config) {
        this.context = context;
        this.config = config;
    }

    /** The user state whose name (the user id) the events are sent under. */
    final ConfigEntry getSourceInfo() {
        return config;
    }

    /**
     * When attempt is given, it is changed in place and returned, so the caller's own JSON gains
     * the keys; with null a fresh object is used. Example: (obj, false, true, false) adds screen,
     * network, memory, battery, traffic and Wi-Fi data to obj, but not location.
     */
    public JSONObject buildReport(JSONObject attempt, boolean includeLocation, boolean includeEventInfo,
                                  boolean includeCallContext) throws JSONException {
        JSONObject report = attempt != null ? attempt : new JSONObject();
        DeviceInfo2.addScreenMetrics(report);
        DeviceInfo2.addNetworkInfo(context, report, includeCallContext);
        if (includeLocation) {
            DeviceInfo2.addLocation(context, report);
        }
        if (includeEventInfo) {
            DeviceInfo2.addMemoryInfo(context, report);
            DeviceInfo2.addBatteryInfo(report);
            DeviceInfo2.addTrafficStats(report);
            DeviceInfo2.addWifiInfo(context, report);
        }
        return report;
    }
}
