/*
 * Starts the app's entry points other than the launcher the way Android would: the proxy activity
 * forwarding to UnityPlayerActivity, the install referrer broadcast, and the FCM native activity.
 * It also checks the manifest entries that route referrer broadcasts, Firebase messaging events
 * and explicit activity intents to the app's classes. The driver starts the app where needed and
 * reports the top activity after each start. The manifest test only queries the package manager,
 * so it starts nothing.
 */
package com.caltabex.astove.wbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerProperties;
import com.caltabex.plugins.appsflyer.AppsflyerInstallReceiver;
import com.caltabex.plugins.fcm.FCMNativeActivity;
import com.caltabex.plugins.fcm.service.StzFirebaseMessagingService;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fcm.StoveFirebaseMessagingService;
import com.google.firebase.FirebaseApp;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import standin.StoveServer;

/** The shell's entry points other than the launcher, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class ShellEntryPointsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void proxyActivityForwardsItsExtrasToTheUnityActivityWithoutAnimation() throws Exception {
        driver.start();
        Application app = RuntimeEnvironment.getApplication();
        // A string extra and an int extra are both put on, to show that both kinds carry over to
        // the started activity.
        driver.startActivity(new Intent(app, UnityPlayerProxyActivity.class).putExtra("stage", "w3").putExtra("level", 7));

        Activity unity = driver.top();
        assertEquals(UnityPlayerActivity.class, unity.getClass());
        Intent started = unity.getIntent();
        assertEquals("w3", started.getStringExtra("stage"));
        assertEquals(7, started.getIntExtra("level", 0));
        // Only the no-animation bit is checked, so other flags may also be set on the started
        // intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }

    @Test
    public void installReferrerReachesStoveAndAppsFlyerAndGoesOutWithInit() throws Exception {
        driver.start();
        Application app = RuntimeEnvironment.getApplication();
        // The referrer is URL-encoded, and nanoTime makes each run's value unique, so a value
        // stored by an earlier test cannot satisfy the checks.
        String raw = "utm_source%3Dstandin%26utm_campaign%3D" + System.nanoTime();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", raw));
        // Idling the main looper delivers the broadcast to every matching receiver before the
        // checks run.
        shadowOf(Looper.getMainLooper()).idle();

        String decoded = URLDecoder.decode(raw, "UTF-8");
        // Stove keeps the decoded text, while AppsFlyer keeps the raw encoded string.
        assertEquals(decoded, StoveShare.getReferrerInfo(app));
        assertEquals(raw, AppsFlyerProperties.getInstance().getReferrer(app));

        // Clearing the initialized flag makes api 0 run init again, and that init request must
        // carry the decoded referrer.
        Stove.setInitialize(false);
        assertEquals(0, driver.invoke(0, null).getInt("return_code"));
        assertEquals(decoded, StoveServer.last("/auth/v2/init").json().getString("referrer"));
    }

    @Test
    public void fcmNativeActivityStartsFirebaseAndRunsTheUnityPlayer() throws Exception {
        driver.start();
        driver.startActivity(new Intent(RuntimeEnvironment.getApplication(), FCMNativeActivity.class));

        Activity fcm = driver.top();
        assertTrue(fcm instanceof FCMNativeActivity);
        assertNotNull(FirebaseApp.getInstance());
        // The activity must register itself as UnityPlayer's current activity and put the player
        // view first in its content view.
        assertSame(fcm, UnityPlayer.currentActivity);
        assertTrue(((ViewGroup) fcm.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void manifestRoutesReferrerBroadcastsAndPushEventsToTheShell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();

        // Both receivers must match the one referrer action, so each gets the same broadcast.
        List<String> receivers = names(app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.android.vending.INSTALL_REFERRER").setPackage(pkg), 0));
        assertTrue(receivers.toString(), receivers.contains(InstallReceiver.class.getName()));
        assertTrue(receivers.toString(), receivers.contains(AppsflyerInstallReceiver.class.getName()));

        // Firebase hands a message to the first service that resolves: the shell's own
        List<String> services = names(app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(pkg), 0));
        assertEquals(StzFirebaseMessagingService.class.getName(), services.get(0));
        // The SDK's own messaging service stays declared, but comes after the app's service.
        assertTrue(services.contains(StoveFirebaseMessagingService.class.getName()));

        for (Class<?> activity : new Class<?>[]{UnityPlayerProxyActivity.class, UnityPlayerActivity.class, FCMNativeActivity.class}) {
            // Resolving an explicit component gives null when the activity is not declared; the
            // class name serves as the failure message.
            assertNotNull(activity.getName(), app.getPackageManager().resolveActivity(
                    new Intent().setComponent(new ComponentName(pkg, activity.getName())), 0));
        }
    }

    private static List<String> names(List<ResolveInfo> infos) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : infos) {
            // Activities and receivers resolve with activityInfo and services with serviceInfo, so
            // the name is taken from whichever is set; an entry with neither would throw.
            names.add(info.activityInfo != null ? info.activityInfo.name : info.serviceInfo.name);
        }
        return names;
    }
}
