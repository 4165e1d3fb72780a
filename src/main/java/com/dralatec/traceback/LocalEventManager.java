/*
 * Static-only helper: post hands the context, event name and data straight to
 * EventBroadcaster.dispatchEvent and returns nothing.
 */
package com.dralatec.traceback;

import android.content.Context;

import com.dralatec.traceback.ads.EventBroadcaster;

import org.json.JSONObject;

/** Posts an in-app event to the {@link LocalEvent}s registered for it. */
public final class LocalEventManager {

    private LocalEventManager() {
    }

    public static void post(Context context, String event, JSONObject data) {
        EventBroadcaster.dispatchEvent(context, event, data);
    }
}
