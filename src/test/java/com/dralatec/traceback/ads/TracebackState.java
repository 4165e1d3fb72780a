package com.dralatec.traceback.ads;

import com.caltabex.astove.wbb.AppDriver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** What the start command and the tests read of the ad-tracing SDK: its start, and its queue. */
public final class TracebackState {
    private TracebackState() {
    }

    /** Lets the app run until the SDK's start has ended (up to 20 settles). */
    public static boolean awaitInitialized(AppDriver driver) throws Exception {
        for (int i = 0; i < 20 && !TracebackImpl.getInstance().initialized; i++) {
            driver.settle();
        }
        return TracebackImpl.getInstance().initialized;
    }

    /**
     * The event records waiting in the SDK's store (Keeva, one record per event under the event
     * store's prefix + the record's id): the values under that prefix that are records (JSON
     * objects). The store's own count can't be used: its query's hidden suffix is blank.
     */
    public static int queuedEvents() {
        EventTracker session = TracebackImpl.getInstance().session;
        if (session == null) {
            return 0;
        }
        ItemStore store = session.eventSender;
        int count = 0;
        for (Map.Entry<String, String> entry : store.storage.getNonEncryptedMap(store.prefix + "%").entrySet()) {
            try {
                new JSONObject(entry.getValue());
                count++;
            } catch (JSONException notARecord) {
                // another value the SDK keeps in the same store
            }
        }
        return count;
    }
}
