/*
 * Drives the SDK through AppDriver under Robolectric and checks two paths through
 * StoveFirebaseMessagingService. The first test hands a fresh token to onNewToken, forces a new
 * init with invoke(0, null), and reads the push id and type from the /auth/v2/init request that
 * StoveServer recorded. The second sends a Stove push and then a game push to onMessageReceived.
 * It follows the Stove push to the notification manager, to the game's result queue and, through
 * the tap, to EventReceiver, the opened link and the read count sent to the server.
 */
package com.fenvozo.stovesdkcore.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.caltabex.astove.wbb.AppDriver;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.receiver.EventReceiver;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StoveServer;

/** The SDK's own push service: tokens, Stove pushes, and the tap on their notification. */
@RunWith(RobolectricTestRunner.class)
public class StoveFirebaseMessagingServiceTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver, and
     * each test still has to call start first.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void newTokenIsSentAsPushIdByTheNextInit() throws Exception {
        driver.start();
        // Clears any token left from an earlier test, so the token the init reports can only come
        // from the onNewToken call below.
        FirebaseInstanceId.getInstance().setToken(null);
        // nanoTime makes this token differ from any earlier one, so the match on push_id shows
        // that this call delivered it.
        String token = "fcm-token-" + System.nanoTime();
        Robolectric.buildService(StoveFirebaseMessagingService.class).create().get().onNewToken(token);

        // Marks the SDK as not initialized, so that invoke(0, null) runs the init again and sends
        // the /auth/v2/init request read below.
        Stove.setInitialize(false);
        assertEquals(0, driver.invoke(0, null).getInt("return_code"));
        JSONObject init = StoveServer.last("/auth/v2/init").json();
        assertEquals(token, init.getString("push_id"));
        assertEquals("F", init.getString("push_type"));
    }

    @Test
    public void stovePushPostsItsNotificationReachesTheGameAndItsTapOpensTheLink() throws Exception {
        driver.start();
        // Runs the init before any push arrives.
        Stove.setInitialize(false);
        driver.invoke(0, null);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One service instance receives both pushes, the Stove push and then the game push.
        StoveFirebaseMessagingService service = Robolectric.buildService(StoveFirebaseMessagingService.class).create().get();

        String link = "https://event.example/raid?day=3";
        Map<String, String> data = new HashMap<>();
        // P set to P gives a Stove push, which posts a notification; P set to G further down gives
        // a game push, which posts none.
        data.put("P", "P");
        data.put("MG", "WBB_IND_GOOGLE_PLAY");
        // T, M and L are sent URL-encoded but expected back decoded, so the service must decode
        // them; for example, "Raid is open" is sent as "Raid+is+open".
        data.put("T", URLEncoder.encode("Raid is open", "UTF-8"));
        data.put("M", URLEncoder.encode("Your guild is waiting", "UTF-8"));
        // The link is sent as "https%3A%2F%2Fevent.example%2Fraid%3Fday%3D3" and must come back
        // unchanged, both as link_url and as the data of the opened view intent.
        data.put("L", URLEncoder.encode(link, "UTF-8"));
        // This id must come back as the push_id of the /knocker/push/read_cnt request that the tap
        // causes.
        data.put("id", "push-77");
        // E is not encoded and is expected back unchanged as the extras string.
        data.put("E", "{\"stage\":5}");
        service.onMessageReceived(new RemoteMessage("stove", data));

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Raid is open", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your guild is waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the game gets the push while it runs
        JSONObject push = driver.nextResult();
        assertEquals(14, push.getInt("api_id"));
        assertEquals("Raid is open", push.getString("title"));
        assertEquals("Your guild is waiting", push.getString("message"));
        assertEquals(link, push.getString("link_url"));
        assertEquals("{\"stage\":5}", push.getString("extras"));

        // the tap: the saved broadcast reaches EventReceiver, which reports the read and opens the link
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EventReceiver.class.getName(), tap.getComponent().getClassName());
        // send only queues the broadcast; idling the main looper delivers it to EventReceiver
        // before the started activity is checked.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        // Called before the server log is read, so that the read-count request started by the tap
        // can be recorded first.
        driver.settle();
        StoveServer.Request read = StoveServer.last("/knocker/push/read_cnt");
        assertNotNull(read);
        assertEquals("push-77", read.json().getString("push_id"));

        // a game push reaches the game without a notification
        data.put("P", "G");
        // The other keys keep their values from the Stove push; "Season" holds no percent sign or
        // plus, so decoding leaves it as "Season".
        data.put("T", "Season");
        service.onMessageReceived(new RemoteMessage("stove", data));
        assertEquals("Season", driver.nextResult().getString("title"));
        // The count stays at 1: the only notification is the earlier Stove one, so the game push
        // added none.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
