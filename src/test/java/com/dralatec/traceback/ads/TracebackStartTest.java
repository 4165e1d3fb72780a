package com.dralatec.traceback.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.caltabex.astove.wbb.AppDriver;
import com.dralatec.traceback.DralatecConfig;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/** Issue 13/14, init and wiring: the start builds the SDK's parts and tells the init listener. */
@RunWith(RobolectricTestRunner.class)
public class TracebackStartTest {
    @Test
    public void startBuildsTheSdkAndTellsTheInitListener() throws Exception {
        ShadowChoreographer.setPaused(true);
        new AppDriver().settle(); // a start the app made itself ends first
        // no user id is given, so the start waits for the advertising id; this one is the test's,
        // and the ids DeviceInfo2 cached from an earlier start are dropped as its class start does
        AdvertisingIdClient.setAdvertisingIdInfo(new AdvertisingIdClient.Info("gaid-start-test"));
        DeviceInfo2.safedk_js_clinit_0ec1122118f378e7f7c33cc7c59a6292();
        List<Boolean> told = new ArrayList<>();
        TracebackImpl sdk = TracebackImpl.getInstance();
        sdk.initialize(RuntimeEnvironment.getApplication(), "start-test",
                new DralatecConfig.Builder().setInitListener(told::add).build());
        for (int i = 0; i < 10 && told.isEmpty(); i++) {
            new AppDriver().settle();
        }
        assertEquals(List.of(true), told);
        assertEquals("gaid-start-test", sdk.getUserState().getName());
        assertEquals("start-test", sdk.getUserState().getTitle());
        assertNotNull(sdk.taskLoader);
        assertNotNull(sdk.cacheStore);
        assertNotNull(sdk.networkClient);
        assertNotNull(sdk.session);
        assertNotNull(sdk.appLifecycle);
    }
}
