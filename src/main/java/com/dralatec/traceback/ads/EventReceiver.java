/*
 * A single-method callback that receives each stored event as JSON.
 */
package com.dralatec.traceback.ads;

import org.json.JSONObject;

/** Gets each event the tracker stores. */
public interface EventReceiver {
    void onEventReceived(JSONObject event);
}
