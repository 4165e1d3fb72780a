// Stand-in for the Kochava SDK (com.kochava.base): the tracker singleton, its attribution and device id as given.
package com.kochava.base;

public class Tracker {
    // The SDK keeps its one tracker in a static field; the ads code finds it by its type.
    private static Tracker instance;

    private String attribution;
    private String deviceId;
    private AttributionUpdateListener attributionUpdateListener;

    public static void setInstance(Tracker tracker) {
        instance = tracker;
    }

    public static String getAttribution() {
        return instance != null ? instance.attribution : null;
    }

    public static String getDeviceId() {
        return instance != null ? instance.deviceId : null;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
        if (attributionUpdateListener != null) {
            attributionUpdateListener.onAttributionUpdated(attribution);
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAttributionUpdateListener(AttributionUpdateListener listener) {
        this.attributionUpdateListener = listener;
    }
}
