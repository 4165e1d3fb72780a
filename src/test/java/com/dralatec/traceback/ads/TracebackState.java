/*
 * Static helpers that read the SDK singleton's state. awaitInitialized settles the app until the
 * initialized flag is set or 20 settles pass. queuedEvents counts event records by scanning the
 * tracker's store in its raw, non-encrypted form. Both methods look up TracebackImpl.getInstance()
 * on every call.
 */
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
     * store's prefix + the record's id; the record's hidden keys are blank, so "" holds its id).
     * The store's own count can't be used: its query's hidden suffix is blank.
     */
    public static int queuedEvents() throws JSONException {
        EventTracker session = TracebackImpl.getInstance().session;
        // Before the start has built a session, the queue counts as empty.
        if (session == null) {
            return 0;
        }
        ItemStore store = session.eventSender;
        int count = 0;
        for (Map.Entry<String, String> entry : store.storage.getNonEncryptedMap(store.prefix + "%").entrySet()) {
            String value = entry.getValue();
            // Only entries whose value is a JSON object and whose key equals the prefix plus that
            // object's own "" id are counted. For example, key prefix+"abc" with value {"":"abc"}
            // counts. A value that doesn't start with "{" is skipped without being parsed.
            if (value.startsWith("{") && entry.getKey().equals(store.prefix + new JSONObject(value).optString(""))) {
                count++;
            }
        }
        return count;
    }
}
