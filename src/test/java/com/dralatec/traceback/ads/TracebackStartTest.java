/*
 * Starts the app once and waits for the SDK's start to end. It then checks that the SDK's
 * components exist, that the user state carries the advertising id and the title "wbb", and that
 * the first dispatched events sit unsent in the store. It also checks that a second initialize
 * call is refused through its init listener.
 */
package com.dralatec.traceback.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caltabex.astove.wbb.AppDriver;
import com.dralatec.traceback.DralatecConfig;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Init and wiring: the app's start initializes the SDK, which builds its parts and queues its first events. */
@RunWith(RobolectricTestRunner.class)
public class TracebackStartTest {
    @Test
    public void appStartBuildsTheSdkQueuesItsFirstEventsAndRefusesASecondStart() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start();
        TracebackImpl sdk = TracebackImpl.getInstance();
        assertTrue("the SDK's start ended", TracebackState.awaitInitialized(driver));

        // what StartRunnable built, under the app's auth domain and the device's advertising id
        assertNotNull(sdk.taskLoader);
        assertNotNull(sdk.cacheStore);
        assertNotNull(sdk.networkClient);
        assertNotNull(sdk.session);
        assertNotNull(sdk.appLifecycle);
        assertNotNull("the settings were set up", Settings2.getInstance().getValueStore());
        // The expected name is whatever the advertising client returns in this test environment,
        // compared with the user state's name.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId(),
                sdk.getUserState().getName());
        assertEquals("wbb", sdk.getUserState().getTitle());

        // the events the tracker dispatched at the start wait in its store; the settings never
        // came, so none was sent
        EventDispatcher dispatcher = EventTracker.sessionOf(sdk.session);
        int stored = -1;
        // The test counts the dispatched events as eventCount - 1. It settles up to 50 times until
        // the store holds that many records, and stops early once they match.
        for (int i = 0; i < 50 && stored != dispatcher.eventCount - 1; i++) {
            driver.settle();
            stored = TracebackState.queuedEvents();
        }
        assertTrue("first events dispatched: " + (dispatcher.eventCount - 1), dispatcher.eventCount - 1 >= 1);
        // Exact equality means no dispatched event was sent away or lost from the store.
        assertEquals(dispatcher.eventCount - 1, stored);

        // a second start is refused, and its init listener is told so
        List<Boolean> told = new ArrayList<>();
        sdk.initialize(RuntimeEnvironment.getApplication(), "wbb",
                new DralatecConfig.Builder().setInitListener(told::add).build());
        // The listener is told asynchronously, so the loop settles up to 10 times until it has
        // been called. Exactly one false must arrive.
        for (int i = 0; i < 10 && told.isEmpty(); i++) {
            driver.settle();
        }
        assertEquals(List.of(false), told);
        // The refused call leaves the SDK initialized.
        assertTrue(sdk.initialized);
    }
}
