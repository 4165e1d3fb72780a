// Stand-in for the Singular SDK (net.singular.sdk): hands the attribution data it was given to the handler.
package net.singular.sdk;

import org.json.JSONObject;

public class Singular {
    // Set once the app asked for attribution data; the ads code reads it by its type.
    private static boolean attributionRequested;
    private static JSONObject attributionData;

    public static void setAttributionData(JSONObject data) {
        attributionRequested = true;
        attributionData = data;
    }

    public static void getAttributionData(AttributionDataHandler handler) {
        if (attributionData != null) {
            handler.handle(attributionData);
        }
    }
}
