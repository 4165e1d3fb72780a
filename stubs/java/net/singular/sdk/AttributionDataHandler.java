// Stand-in for the Singular SDK (net.singular.sdk): the attribution data callback.
package net.singular.sdk;

import org.json.JSONObject;

public interface AttributionDataHandler {
    void handle(JSONObject data);
}
