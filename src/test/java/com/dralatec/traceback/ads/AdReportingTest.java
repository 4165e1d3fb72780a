/*
 * Drives the SDK inside a Robolectric app and checks how ad reports travel. A recording AdListener
 * is registered on the SDK singleton, and a session observer copies every event the tracker stores
 * into a synchronized list. Each test makes reports through the SDK facade and settles the app
 * driver so posted work runs. It then compares what the listener was told with what the queue
 * stored. The SDK is a process-wide singleton, so state such as the time of its last close carries
 * over between tests in the same JVM.
 */
package com.dralatec.traceback.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.caltabex.astove.wbb.AppDriver;
import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising.AdType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's ad listener, manual ad reports and cross-promotion reports,
 * from the facade to the listener and to the events the event queue stores.
 * The SDK's JSON keys are hidden (all ""), so the ad id, ad type and kind keys of an event are one
 * key, "": the test checks what the code hands on with those keys; the host's custom details keep
 * their own keys.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportingTest {
    /**
     * One driver per test instance; its settle() and frame() let posted SDK work run before
     * results are checked.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Each callback is recorded as "displayed <id> <type>" or "closed <id> <type>", so order and
     * arguments compare as one list; synchronized, like stored, because SDK callbacks can append
     * while the test reads.
     */
    private final List<String> told = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every event the session hands its observers; snapshot() copies it under the list's own lock
     * so iteration never meets a concurrent append.
     */
    private final List<JSONObject> stored = Collections.synchronizedList(new ArrayList<>());
    private TracebackImpl sdk;

    @Before
    public void startTheAppAndListen() throws Exception {
        driver.start(); // StzApplication.onCreate initializes the SDK
        sdk = TracebackImpl.getInstance();
        // Fails the setup if the SDK never finishes initializing, since the listener and the
        // session observer below need the started SDK.
        assertTrue("the SDK started with the app", TracebackState.awaitInitialized(driver));
        sdk.setAdListener(new AdListener() {
            @Override
            public void adDisplayed(String creativeId, AdType adType) {
                told.add("displayed " + creativeId + " " + adType);
            }

            @Override
            public void adClosed(String creativeId, AdType adType) {
                told.add("closed " + creativeId + " " + adType);
            }
        });
        // every event the tracker stores in its queue is handed to its observers as stored
        sdk.session.addListener(stored::add);
    }

    /** Manual reports go to the host's listener and into the event queue with the host's details. */
    @Test
    public void manualAdReportsReachTheListenerAndTheQueue() throws Exception {
        // an impression tells the listener, then throws: the hidden id patterns are "", and
        // Timestamps.extractId takes group 1 of the empty pattern matching the empty ad URL
        assertThrows(IndexOutOfBoundsException.class,
                () -> sdk.onAdDisplayed("ad-17", AdType.NATIVE_HTML, details("shown-17")));
        // the id and type are read from the "" key, gone by then (it is also the forced flag): "", 0
        assertEquals(List.of("displayed  BANNER"), told);
        // Clicks and video completions never reach the host listener (told stays at one entry),
        // but they are queued with their details.
        sdk.onAdClicked("ad-17", AdType.NATIVE_HTML, details("clicked-17"));
        sdk.onVideoCompleted("ad-17", AdType.NATIVE_HTML, details("rewarded-17"));
        assertEquals(1, told.size());
        // the close's event holds "" = true, read as the reload flag: a close of an ad not shown
        // reports its impression first, which throws as above; it does so only two seconds (of the
        // wall clock) after the SDK's last close, the other test's, as the SDK stays in this JVM
        Thread.sleep(2001);
        assertThrows(IndexOutOfBoundsException.class,
                () -> sdk.onAdClosed("ad-17", AdType.NATIVE_HTML, details("closed-17")));
        // The second "displayed" entry comes from the impression the close reported for an ad not
        // shown, not from an adClosed callback.
        assertEquals(List.of("displayed  BANNER", "displayed  BANNER"), told);
        // a report without an ad id or with no known type is dropped
        sdk.onAdClicked("", AdType.BANNER, details("no-id"));
        sdk.onAdClicked("ad-18", AdType.UNKNOWN, details("no-type"));

        // Waits for the two queued events that carry a placement; the impression and the close
        // threw before queuing, and the two dropped reports add none.
        List<String> placements = waitForPlacements(2);
        // Sorted because the click and the completion may be stored in either order.
        Collections.sort(placements);
        assertEquals(List.of("clicked-17", "rewarded-17"), placements);
        // Every queued event with a placement kept the host's custom coins value of 40 from
        // details().
        for (JSONObject event : snapshot()) {
            if (event.has("placement")) assertEquals(40, event.getInt("coins"));
        }
    }

    /** Cross-promotion reports go to the host's listener and into the event queue. */
    @Test
    public void crossPromotionReportsReachTheListenerAndTheQueue() throws Exception {
        Object adView = new Object();
        // Each count is read after settling, so each step's effect on the queue shows as a
        // difference between counts.
        int before = settledCount();
        // a display is an impression: the listener is told, then it throws as a manual one does
        assertThrows(IndexOutOfBoundsException.class,
                () -> sdk.onCrossPromotionAdDisplayed(adView, AdType.NATIVE, "com.example.promo"));
        assertEquals(List.of("displayed  BANNER"), told);
        int afterDisplay = settledCount();
        sdk.onCrossPromotionAdClicked(adView, AdType.NATIVE, "com.example.promo");
        assertEquals(1, told.size());
        int afterClick = settledCount();
        sdk.onCrossPromotionAdClosed(adView, AdType.NATIVE, "com.example.promo");
        // the close's "" key holds the last value put there: the advertiser id type, 0
        assertEquals(List.of("displayed  BANNER", "closed 0 BANNER"), told);
        int afterClose = settledCount();
        // Per step: the display adds no event (it threw first), while the click and the close add
        // one each.
        assertEquals(List.of(0, 1, 1), List.of(afterDisplay - before, afterClick - afterDisplay, afterClose - afterClick));
    }

    /**
     * Builds the host's custom details: a placement naming the report and a fixed coins value of
     * 40 that is checked on every queued event.
     */
    private static JSONObject details(String placement) throws Exception {
        return new JSONObject().put("placement", placement).put("coins", 40);
    }

    private List<JSONObject> snapshot() {
        synchronized (stored) {
            return new ArrayList<>(stored);
        }
    }

    /**
     * Polls up to ten times, settling the driver and rebuilding the list from a fresh snapshot
     * each time; it returns what it found even if that is fewer than count, leaving the caller's
     * assertion to report the shortfall.
     */
    private List<String> waitForPlacements(int count) throws Exception {
        List<String> placements = new ArrayList<>();
        for (int i = 0; i < 10 && placements.size() < count; i++) {
            driver.settle();
            placements.clear();
            for (JSONObject event : snapshot()) {
                if (event.has("placement")) placements.add(event.getString("placement"));
            }
        }
        return placements;
    }

    /**
     * Settles, advances one frame and settles again, so work posted by that frame also runs before
     * the stored count is read.
     */
    private int settledCount() throws Exception {
        driver.settle();
        AppDriver.frame();
        driver.settle();
        return stored.size();
    }
}
