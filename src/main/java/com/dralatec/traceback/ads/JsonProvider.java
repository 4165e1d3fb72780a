/*
 * Returns the owner's current JSON object by plain delegation, without copying or checks.
 */
package com.dralatec.traceback.ads;

import org.json.JSONObject;

public final class JsonProvider extends BridgeBase {
    public static JSONObject getCurrentJson(AdHandlersListener owner) {
        return owner.getCurrentJson();
    }
}
