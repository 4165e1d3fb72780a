/*
 * Drives the started SDK through activity lifecycle changes, uncaught crashes and SDK-caught
 * errors, and checks which values the tracker received and that each one was queued. startApp
 * reuses the JVM-wide SDK singleton, hooks its lifecycle callbacks onto the current test's
 * application, and waits until the queue stops growing. eventsOf then runs one step with debug
 * logging on, reads the tracker's debug lines, and asserts that the queue grew by exactly that
 * many records. reportingAll briefly swaps in settings with a sampling rate of 100 and restores
 * the earlier ones afterwards. previousHandler is static and is never cleared, so it keeps filling
 * across tests in the same JVM.
 */
package com.dralatec.traceback.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.caltabex.astove.wbb.AppDriver;
import com.caltabex.astove.wbb.MainActivity;
import com.dralatec.traceback.LogUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity lifecycle and sessions, crash and SDK-error reports, the
 * installed-apps snapshot. The SDK's hidden strings are blank, so every JSON key it writes is ""
 * and an event's own values are overwritten by its hidden name before the event is stored; the
 * values the tracker was given show in its debug line ("" + name + "" + " " + values), which the
 * tests read while LogUtils.logDebug is on, next to the records kept in the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleReportsTest {
    /** What the app's handler, the one before the SDK's, was given. */
    static final List<Object> previousHandler = new ArrayList<>();
    private final AppDriver driver = new AppDriver();

    private EventTracker startApp(boolean withActivity) throws Exception {
        TracebackImpl sdk = TracebackImpl.getInstance();
        if (sdk.session == null) { // the app's own handler, there before the SDK's start reaches its tracker
            // The handler is installed only while the session is still null, so it is in place
            // before the SDK's handler. It appends the thread and then the error, which gives the
            // [worker, crash] pairs the crash test expects.
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> previousHandler.addAll(List.of(thread, error)));
        }
        Application app = RuntimeEnvironment.getApplication();
        if (sdk.initialized && sdk.context != app) {
            // Robolectric makes an application for each test; the SDK, started once in the JVM, keeps
            // the first one's: its lifecycle callbacks go with the app the activities run in
            app.registerActivityLifecycleCallbacks((LifecycleTracker.CallbackTracker) LifecycleTracker.getInstance());
        }
        // With false, only the application starts and no activity is launched; the crash test
        // needs no activity.
        if (withActivity) driver.start();
        assertTrue(TracebackState.awaitInitialized(driver));
        // Letting the start's own events settle first means the next eventsOf measures from a
        // quiet queue.
        settled(sdk.session);
        return sdk.session;
    }

    /** Lets the app and the SDK's threads go quiet (the queue no longer grows); returns the queue's size. */
    private int settled(EventTracker tracker) throws Exception {
        driver.settle();
        int n = TracebackState.queuedEvents();
        // Any change in the count resets quiet to 0, so the loop ends only after about 15 polls of
        // 20 ms each with no new record. For example, a record that lands on poll 5 restarts the
        // run.
        for (int quiet = 0; quiet < 15; quiet++) {
            AppDriver.frame();
            Thread.sleep(20);
            int now = TracebackState.queuedEvents();
            if (now != n) quiet = 0;
            n = now;
        }
        return n;
    }

    /**
     * Unlike Runnable, a Step may throw checked exceptions, so driver calls can be passed as
     * method references.
     */
    interface Step { void run() throws Exception; }

    /** Runs the step; returns the values of the events the tracker was given meanwhile, in order, each one queued. */
    private List<String> eventsOf(EventTracker tracker, Step step) throws Exception {
        // The count is taken before the log is cleared, so the assertion below compares against
        // the state before the step.
        int before = TracebackState.queuedEvents();
        ShadowLog.clear();
        // Debug logging is on only for the step and its settling, so lines logged outside this
        // window are never read.
        LogUtils.logDebug = true;
        step.run();
        int after = settled(tracker);
        LogUtils.logDebug = false;
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // the tracker's line for an event: its name, then its values; ItemStore's line for a
            // record it stores has only the record's id
            int at = item.msg.indexOf(" {");
            // Cutting at at + 1 keeps the opening brace, so json is the values object. Lines
            // without " {" yield "" and are filtered out below.
            String json = at < 0 ? "" : item.msg.substring(at + 1);
            // A line is kept only if its tag is blank and the "" value of its JSON is not a
            // 36-character lowercase hex-and-dash id. Store lines carry such an id, while the
            // tracker's lines carry event values.
            if (item.tag.isEmpty() && at >= 0 && !new JSONObject(json).optString("").matches("[0-9a-f-]{36}")) values.add(json);
        }
        // Every event the tracker logged must add exactly one queued record, so a dropped or extra
        // record fails here.
        assertEquals(before + values.size(), after);
        return values;
    }

    /** The step with the settings' sampling rate (hidden key "") at 100: every error is reported. */
    private static Step reportingAll(Step step) {
        return () -> {
            JSONObject settings = Settings2.getInstance().getData();
            // The whole settings object is replaced by one holding only the sampling key. The
            // finally block restores the original even if the step throws.
            Settings2.getInstance().setData(new JSONObject().put("", 100.0));
            try { step.run(); } finally { Settings2.getInstance().setData(settings); }
        };
    }

    /** An error event's values: its stack trace (under the hidden keys, the last one put). */
    private static String reportOf(Throwable error) throws Exception {
        // The expected value is the string form of a one-key object, matching how eventsOf
        // captures the tracker's JSON.
        return new JSONObject().put("", Log.getStackTraceString(error)).toString();
    }

    /** How important the system holds the app's process (in front or not). */
    private static void processImportance(int importance) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = importance;
        // setProcesses replaces the shadow's whole process list with this one entry, carrying this
        // pid and the chosen importance.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }

    @Test
    public void activityEventsBackgroundPausesWithTheInstalledAppsAndForegroundResumes() throws Exception {
        EventTracker tracker = startApp(true);
        LifecycleTracker lifecycle = LifecycleTracker.getInstance();
        // The activity the lifecycle tracker holds must be the very instance the driver brought to
        // the top.
        assertSame(driver.top(), lifecycle.getCurrentActivity());
        PackageManager packages = driver.top().getPackageManager();
        // The count is taken before two packages are installed, so the snapshot's expected value
        // is installed + 2. For example, 5 apps before gives {"":7}.
        int installed = packages.getInstalledApplications(0).size();
        for (String name : new String[]{"com.example.maps", "com.example.chat"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(packages).installPackage(info);
        }
        // An activity event's tracked value is the activity's class name under the blank key.
        String main = new JSONObject().put("", MainActivity.class.getName()).toString();
        String apps = new JSONObject().put("", installed + 2).toString();

        // home: the activity's pause, then the app in the background: the SDK pauses and its refresh
        // sends the queued, each with the installed-apps snapshot (how many apps there are)
        assertEquals(List.of(main, apps, apps), eventsOf(tracker, driver::home));
        assertFalse(lifecycle.isInForeground());
        // back in the foreground: the activity's resume, and the snapshot left since the pause
        assertEquals(List.of(main, apps), eventsOf(tracker, driver::returnToApp));
        assertTrue(lifecycle.isInForeground());

        // another app's window over the app: the activity pauses; once the app's process is no
        // longer in front the session ends, and it starts again when it is back in front
        Duration poll = Duration.ofMillis(1500); // the SDK looks every second while an activity is paused
        // CACHED is set before the cover, so the first poll after the pause already sees the
        // process out of front. The session's end is tracked with no values, which shows as "{}".
        assertEquals(List.of(main, "{}"), eventsOf(tracker, () -> {
            processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
            driver.cover();
            shadowOf(Looper.getMainLooper()).idleFor(poll);
        }));
        // Importance goes back to FOREGROUND and the poll runs before uncover. That makes the
        // session start ("{}") come before the activity's resume (main), matching the list order.
        assertEquals(List.of("{}", main), eventsOf(tracker, () -> {
            processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            shadowOf(Looper.getMainLooper()).idleFor(poll);
            driver.uncover();
        }));
        assertTrue(lifecycle.isInForeground());
    }

    @Test
    public void crashAndSdkErrorsAreReportedOnceAndTheCrashGoesOnToThePreviousHandler() throws Exception {
        EventTracker tracker = startApp(false);
        // This reads the default handler after startApp, which is the one the SDK installed over
        // previousHandler's lambda.
        Thread.UncaughtExceptionHandler sdkHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The worker thread is never started; it is only passed to the handler as the crashing
        // thread.
        Thread worker = new Thread("worker");
        IllegalStateException crash = new IllegalStateException("crash");
        OutOfMemoryError next = new OutOfMemoryError("next");
        // No packages are installed in this test, so the snapshot value is the plain installed
        // count.
        String apps = new JSONObject()
                .put("", RuntimeEnvironment.getApplication().getPackageManager().getInstalledApplications(0).size()).toString();

        // a crash: its error event, then the SDK pauses (the snapshot, and again as its refresh sends
        // the queued), then the app's previous handler gets the crash
        assertEquals(List.of(reportOf(crash), apps, apps),
                eventsOf(tracker, reportingAll(() -> sdkHandler.uncaughtException(worker, crash))));
        assertEquals(List.of(worker, crash), previousHandler);
        // an error is reported once for where and what it is, and a crash's are the same each time
        // (hidden): the next crash only pauses the SDK and goes on
        assertEquals(List.of(apps, apps), eventsOf(tracker, reportingAll(() -> sdkHandler.uncaughtException(worker, next))));
        assertEquals(List.of(worker, crash, worker, next), previousHandler);

        // SDK errors caught by the SDK: each (where and what) reported once
        List<List<String>> reported = new ArrayList<>();
        List<List<String>> expected = new ArrayList<>();
        // The repeated "store failed" checks deduplication. When the expected list has size 0 or 2
        // a report is expected, and at size 1 (the repeat) an empty list is expected. The result
        // is [report, [], report].
        for (String message : new String[]{"store failed", "store failed", "send failed"}) {
            RuntimeException error = new RuntimeException(message);
            reported.add(eventsOf(tracker, reportingAll(() -> TraceLogger.logError("Sdk", message, error, false))));
            expected.add(expected.size() == 1 ? List.of() : List.of(reportOf(error)));
        }
        assertEquals(expected, reported);
    }
}
