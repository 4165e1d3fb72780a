/*
 * Drives the started SDK's user API (user id change, extra ids, added and removed tags, and a
 * purchase) and checks two things for each call. It checks how many events were stored and what
 * data each event was tracked with. A listener on the session counts stored events, and
 * storedSinceLastLook reads and resets that count after settling. trackedData parses the tracker's
 * debug lines from the log and then clears it, so each check clears the log before its call.
 */
package com.dralatec.traceback.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.caltabex.astove.wbb.AppDriver;
import com.dralatec.traceback.LogUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host app's user id, extra ids, tags and purchases go through the started
 * SDK (TracebackImpl) into its event queue (EventTracker.track -> the event store). The SDK's key
 * and event names are hidden (blank here), so the checks look at the values: the events that land
 * in the queue (the tracker's observers see each one stored) and the data each was tracked with
 * (EventTracker.enqueueEvent's debug line ends with it).
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    private final AppDriver driver = new AppDriver();
    /**
     * The counter is atomic because the session's listener may be called off the test thread.
     */
    private final AtomicInteger stored = new AtomicInteger();

    /** The SDK as the app started it (StzApplication.onCreate), watched from here on. */
    private TracebackImpl startedSdk() throws Exception {
        TracebackImpl sdk = TracebackImpl.getInstance();
        // The singleton may already have been started by an earlier test in the same JVM, so the
        // app is started only when needed.
        if (!sdk.initialized) {
            driver.start();
        }
        assertTrue(TracebackState.awaitInitialized(driver));
        // Each test instance adds its own listener. Listeners added by earlier instances keep
        // counting into their own counters, not this one.
        sdk.session.addListener(event -> stored.incrementAndGet());
        // Debug logging stays on for the rest of the test, because trackedData depends on the
        // tracker's debug lines.
        LogUtils.logDebug = true;
        driver.settle();
        return sdk;
    }

    /** Events stored since the last look, once the SDK's work has settled. */
    private int storedSinceLastLook() throws Exception {
        driver.settle();
        // getAndSet(0) makes each look count only the events stored since the previous look.
        return stored.getAndSet(0);
    }

    /** The values of each event the tracker took in since the last look (log cleared). */
    private static List<List<String>> trackedData() throws Exception {
        List<List<String>> data = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // With blank names the tracker's line is a space followed by the values JSON, so lines
            // starting with " {" are its lines. substring(1) drops that space.
            if (item.type == Log.DEBUG && item.msg.startsWith(" {")) {
                JSONObject json = new JSONObject(item.msg.substring(1));
                List<String> values = new ArrayList<>();
                // The keys are all blank, so each event gives one value. For example, the extra id
                // yields ["extra-1"], and a tag batch yields its JSON array string.
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    values.add(String.valueOf(json.get(keys.next())));
                }
                data.add(values);
            }
        }
        ShadowLog.clear();
        return data;
    }

    @Test
    public void userIdsTagsAndPurchaseLandInTheEventQueue() throws Exception {
        TracebackImpl sdk = startedSdk();
        String userId = "player-" + UUID.randomUUID();

        sdk.changeUserId(userId);
        assertEquals(userId, sdk.getUserState().getName());
        assertTrue(storedSinceLastLook() > 0); // the new user's event

        // an extra id is sent once and kept under the user's id; the same id again sends nothing
        ShadowLog.clear();
        sdk.addExtraUserId("extra-1");
        assertEquals(1, storedSinceLastLook());
        assertTrue(trackedData().contains(List.of("extra-1")));
        // The extra id is stored under the user id and the extra id joined together, so the same
        // extra id is kept separately for each user.
        assertEquals("extra-1", sdk.cacheStore.getNonEncryptedValue(userId + "extra-1"));
        sdk.addExtraUserId("extra-1");
        assertEquals(0, storedSinceLastLook());

        // tags go as one batch, a tag over 50 characters left out
        ShadowLog.clear();
        sdk.addTags(Arrays.asList("gold", "x".repeat(51)));
        // Only "gold" survives, because the 51-character tag is dropped. The whole batch is
        // tracked as one JSON array string.
        assertEquals(List.of(List.of("[\"gold\"]")), trackedData());
        assertEquals(1, storedSinceLastLook());
        // removed tags go as they are given: the SDK keeps no list of the tags it added
        ShadowLog.clear();
        sdk.removeTags(Arrays.asList("gold", "silver"));
        assertEquals(List.of(List.of("[\"gold\",\"silver\"]")), trackedData());
        assertEquals(1, storedSinceLastLook());

        // the purchase's product, price and details share the one blank key: the details stay
        ShadowLog.clear();
        sdk.onInAppPurchaseCompleted("gems-100", 4.99, "receipt-7");
        assertEquals(List.of(List.of("receipt-7")), trackedData());
        assertEquals(1, storedSinceLastLook());
    }

    @Test
    public void refusedInputsSendNothing() throws Exception {
        TracebackImpl sdk = startedSdk();
        String userId = "player-" + UUID.randomUUID();
        sdk.changeUserId(userId);
        // This drains the count left by setting the user id, so the refused calls below start from
        // zero.
        storedSinceLastLook();

        sdk.changeUserId("");
        sdk.changeUserId(null);
        sdk.addExtraUserId("");
        sdk.addTags(Collections.singletonList("y".repeat(51)));
        sdk.removeTags(Collections.emptyList());
        sdk.removeTags(null);
        assertEquals(userId, sdk.getUserState().getName());
        assertEquals(0, storedSinceLastLook());
    }
}
