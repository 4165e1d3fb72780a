/*
 * The default methods form a cycle: handle calls handleEvent, handleEvent calls invoke, and invoke
 * calls handle. Overriding any one of them therefore makes all three end in that override, with
 * the same name and data.
 */
package com.dralatec.traceback.ads;

import org.json.JSONObject;

/**
 * Sees each ad event before it is sent and may give extra fields to merge into it (null for
 * none). An implementation overrides one of the methods; each of the others leads to it.
 */
public interface AdEventHandler2 {

    default JSONObject handle(String eventName, JSONObject eventData) {
        return handleEvent(eventName, eventData);
    }

    default JSONObject handleEvent(String eventName, JSONObject eventData) {
        return invoke(eventName, eventData);
    }

    default JSONObject invoke(String eventName, JSONObject eventData) {
        return handle(eventName, eventData);
    }
}
