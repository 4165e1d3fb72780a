/*
 * Checks the upload path of the SDK's event tracker. Tracked events become records in the
 * tracker's key-value store. A ResponseHandler around a ReportingEventListener decides from the
 * server's answer whether a sent batch's records leave the store. Batches built by the session are
 * signed and handed to the task loader, which waits for a network connection. Each test starts the
 * app, takes the SDK's session as the tracker and polls the store by settling the driver.
 */
package com.dralatec.traceback.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caltabex.astove.wbb.AppDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import standin.StoveServer;

/**
 * Event upload: tracked events are kept in the Keeva store, sent in batches,
 * and removed once the server took them. The hidden values (the record key pattern, the HTTP
 * method, the HMAC algorithm and key, the network-change action) are "" in this build, so no
 * batch can leave the device: the tests check what the code does with them and the parts the
 * upload rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    /**
     * One driver per test; settle() runs posted SDK work and waitFor polls with it.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void trackedEventIsStoredAndStaysWhileNoBatchCanGoOut() throws Exception {
        EventTracker tracker = startSdk();
        // Keys present before tracking, so the new record can be found as the set difference
        // afterwards.
        Set<String> before = stored(tracker).keySet();
        tracker.track("upload-test", new JSONObject().put("level", 3));
        waitFor(() -> stored(tracker).size() > before.size());
        Map<String, String> after = stored(tracker);
        Set<String> added = new HashSet<>(after.keySet());
        added.removeAll(before);
        // Exactly one new key: tracking one event writes one record, and its key is the event's
        // id.
        assertEquals(1, added.size());
        String id = added.iterator().next();
        // the record holds the event and its id under two hidden keys; both are "" here, so the
        // id, written last, is what the record keeps
        assertEquals(id, new JSONObject(after.get(id)).getString(""));

        // the settings are ready (Settings2 starts the tracker so) and the host is the stand-in's:
        // the sync looks the records up by a hidden key pattern ("", which names none of them),
        // so nothing is sent and every record stays for a later try
        tracker.settings.setHost("https://log-host.example/traceback/events");
        // Starts the tracker's sync with the host set above; the next track gives it a new record
        // to try.
        EventTracker.runStart(tracker);
        tracker.track("upload-test", new JSONObject().put("level", 4));
        waitFor(() -> stored(tracker).size() > after.size());
        driver.settle();
        // Every earlier record remains, so no send removed any of them.
        assertTrue(stored(tracker).keySet().containsAll(after.keySet()));
        // The local test server received nothing on the events path.
        assertNull(StoveServer.last("/traceback/events"));
    }

    @Test
    public void answerRemovesTheBatchOnSuccessAndKeepsItOnFailure() throws Exception {
        EventTracker tracker = startSdk();
        // Three records built from JSON; each one's id is its store key, as the containsKey checks
        // rely on.
        JsonHolder first = ItemStore.fromJson(new JSONObject().put("n", 1));
        JsonHolder second = ItemStore.fromJson(new JSONObject().put("n", 2));
        JsonHolder notSent = ItemStore.fromJson(new JSONObject().put("n", 3));
        for (JsonHolder record : List.of(first, second, notSent)) {
            // Written straight to the store, bypassing track; the wait below watches for the last
            // one.
            tracker.eventSender.saveItem(record, null);
        }
        waitFor(() -> stored(tracker).containsKey(notSent.getId()));
        List<String> told = new ArrayList<>();
        TrackedEventListener sync = new TrackedEventListener() {
            @Override
            public void onEvent(TrackedEvent event) {
                told.add("sent " + event.getDetail().getCode());
            }

            @Override
            public void onEventError(TrackedEvent event, String message) {
                told.add("error " + message);
            }
        };
        // The handler answers for a batch of only the first two records; notSent is not part of
        // it, so a success must leave it stored.
        ResponseHandler answer = new ResponseHandler(new ReportingEventListener(tracker, new JSONArray(),
                List.of(new TimedRecord(first), new TimedRecord(second)), sync));

        // a server error and no answer at all: the batch stays for the retry
        answer.onEvent(new TrackedEvent("", 500, "Server Error", 5));
        answer.onEventError(null, "timed out");
        // 403: the server refuses the app; the tracker's completion listeners are told (the SDK's
        // own one shuts the SDK down, so a test listener stands in for it here)
        List<CompletionListener> callbacks = tracker.callbacks;
        // The completion listeners are swapped for one test listener and restored in finally, so
        // the SDK's shutdown listener never runs even if the call throws.
        tracker.callbacks = new ArrayList<>(List.of(() -> told.add("refused")));
        try {
            answer.onEvent(new TrackedEvent("", 403, "Forbidden", 5));
            driver.settle();
        } finally {
            tracker.callbacks = callbacks;
        }
        // Order of reports: the 500 as its status joined to its reason, the timeout's message as
        // is, then for the 403 the completion listener before the error.
        assertEquals(List.of("error 500Server Error", "error timed out", "refused", "error 403Forbidden"), told);
        assertTrue(stored(tracker).keySet().containsAll(List.of(first.getId(), second.getId())));

        // a 2xx answer: the batch's records leave the store, the others stay
        answer.onEvent(new TrackedEvent("{}", 200, "OK", 5));
        // Removal happens after posted work runs, so the test polls until the second record is
        // gone before checking the rest.
        waitFor(() -> !stored(tracker).containsKey(second.getId()));
        Map<String, String> left = stored(tracker);
        assertFalse(left.containsKey(first.getId()));
        assertTrue(left.containsKey(notSent.getId()));
        // On success the sync listener gets the event, whose detail code is the 200 status.
        assertEquals("sent 200", told.get(told.size() - 1));
    }

    @Test
    public void batchIsSignedAndWaitsForTheNetwork() throws Exception {
        EventTracker tracker = startSdk();
        JSONArray events = new JSONArray().put(new JSONObject().put("n", 1)).put(new JSONObject().put("n", 2));
        List<JSONObject> batches = new ArrayList<>();
        // The session builds a batch around these events and hands it to batches::add
        // asynchronously, hence the wait.
        EventTracker.sessionOf(tracker).dispatchEvents(events, false, batches::add);
        waitFor(() -> !batches.isEmpty());
        // the events go under the batch's hidden key ("" here) next to the device report
        assertEquals(events.toString(), batches.get(0).getJSONArray("").toString());
        // postJson signs the body by HmacSigner: the algorithm and key are hidden ("" here), no
        // Mac takes them, so the batch would go without a signature
        assertNull(HmacSigner.sign(batches.get(0).toString()));

        // TaskLoader posts it once the network receiver saw a connection; the receiver listens for
        // a hidden action and asks a hidden-named system service ("" both), so a network change
        // leaves it unconnected: the load waits, nobody is told, the server gets nothing
        List<String> told = new ArrayList<>();
        // Queues the post with the task loader; the listener would hear either the server's answer
        // or an error.
        tracker.appState.load("https://log-host.example/traceback/events", batches.get(0), new TrackedEventListener() {
            @Override
            public void onEvent(TrackedEvent event) {
                told.add("sent");
            }

            @Override
            public void onEventError(TrackedEvent event, String message) {
                told.add("error");
            }
        });
        // the network change, delivered to the receiver as Android delivers it
        tracker.appState.getStore().onReceive(RuntimeEnvironment.getApplication(), new Intent(""));
        driver.settle();
        // The store still sees no connection, so the queued load never ran and neither listener
        // method was called.
        assertFalse(tracker.appState.getStore().isConnected());
        assertEquals(List.of(), told);
        assertNull(StoveServer.last("/traceback/events"));
    }

    /** Starts the app (StzApplication initializes the SDK) and waits for the SDK's start. */
    private EventTracker startSdk() throws Exception {
        driver.start();
        assertTrue(TracebackState.awaitInitialized(driver));
        // The SDK's session is the event tracker these tests drive.
        return TracebackImpl.getInstance().session;
    }

    /** Every entry of the tracker's Keeva store ('%' matches any key). */
    private static Map<String, String> stored(EventTracker tracker) {
        return tracker.eventSender.storage.getNonEncryptedMap("%");
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 20 settles, then one final assertion, so a condition that is never met fails the
        // test instead of passing silently.
        for (int i = 0; i < 20 && !condition.call(); i++) {
            driver.settle();
        }
        assertTrue(condition.call());
    }
}
