/*
 * Starts the app and confirms the start's fetch left the settings empty, then hands
 * SettingsCallback a failed answer and a successful answer directly. After each answer it checks
 * the settings, the value store, the server time, the ready flag and what was persisted. The
 * session's ServerTimeSync works as a probe: applySyncResponse on an empty object gives false
 * before the answer and true after it. Persistence is checked by draining CacheStore's handler and
 * loading a fresh DefaultSettings from the store.
 */
package com.dralatec.traceback.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.caltabex.astove.wbb.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Remote settings: the settings fetch hands the server's answer to its SettingsCallback,
 * which applies it to the settings (and the crash config reading them), keeps it for the next
 * start, keeps the server time, and lets the tasks queued on the settings run.
 *
 * The fetch itself reaches no server in this build: its URL is the blank hidden host + path, and
 * with a host given HttpHelper's hidden request method is blank too (ProtocolException), while the
 * loader's connection check reads a blank system-service name and never counts as connected. So
 * the test hands the answer to the callback, as the loader's SuccessRunnable does.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    @Test
    public void settingsAnswerIsAppliedKeptAndRunsTheQueuedTasks() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start();
        TracebackImpl sdk = TracebackImpl.getInstance();
        assertTrue(TracebackState.awaitInitialized(driver));
        Application app = RuntimeEnvironment.getApplication();
        Settings2.DefaultSettings settings = (Settings2.DefaultSettings) Settings2.getInstance();
        ServerTimeSync clock = sdk.session.throttle;

        // the start's fetch brought nothing: no settings, the queued tasks wait, no server time
        assertEquals(0, settings.getData().length());
        assertFalse(settings.isBusy());
        // This is the clock probe. It should flip to true only after a successful answer.
        assertFalse(clock.applySyncResponse(new JSONObject()));

        // an error answer changes nothing (a retry is scheduled)
        SettingsCallback callback = new SettingsCallback(settings, app, sdk.getUserState());
        // The arguments are body, status, message and round-trip milliseconds. Status 500 takes
        // the error path, so the body's "sampled" must not be applied.
        callback.onEvent(new TrackedEvent("{\"sampled\":10}", 500, "Server Error", 300));
        // One frame lets any work the callback posted run before the checks.
        AppDriver.frame();
        assertFalse(settings.getData().has("sampled"));
        assertFalse(settings.isBusy());

        // the answer, 400 ms round trip
        long before = SystemClock.elapsedRealtime();
        callback.onEvent(new TrackedEvent("{\"crash\":{\"enabled\":true},\"sampled\":10}", 200, "OK", 400));
        long after = SystemClock.elapsedRealtime();
        AppDriver.frame();

        // applied to the settings and the crash config that reads them
        assertTrue(settings.getData().getJSONObject("crash").getBoolean("enabled"));
        assertEquals(10, settings.getValueStore().getData().getInt("sampled"));
        // the server time kept: the answer's time entry plus half the round trip (the hidden keys
        // are blank, so the entry is the one the SDK writes over it, the local elapsed time)
        long serverTime = settings.getValueStore().getLastSentTime();
        assertTrue(serverTime + " in [" + before + "+200, " + after + "+200]",
                serverTime >= before + 200 && serverTime <= after + 200);
        // the queued tasks ran: the settings count as ready and the tracker's clock now corrects events
        assertTrue(settings.isBusy());
        assertTrue(clock.applySyncResponse(new JSONObject()));

        // kept for the next start: fresh settings load the answer from the store
        CountDownLatch written = new CountDownLatch(1);
        // Posting a countDown to CacheStore's handler and waiting for it means the writes posted
        // earlier on that handler's looper have run. The wait gives up after 5 seconds.
        CacheStore.getHandler().post(written::countDown);
        assertTrue(written.await(5, TimeUnit.SECONDS));
        Settings2.DefaultSettings next = new Settings2.DefaultSettings();
        next.init(app, sdk.taskLoader, sdk.credentials, false);
        // The comparison uses toString, so the stored object must match in key order and
        // formatting as well as content.
        assertEquals(new JSONObject("{\"crash\":{\"enabled\":true},\"sampled\":10}").toString(), next.getData().toString());
    }
}
