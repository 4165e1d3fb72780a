/*
 * Hands a Firebase data message straight to the app's messaging service and checks the
 * notification it posts. The notification takes its id from noti_id, colored title and text from
 * the hex fields, its number from counter, and a tap intent opening MainActivity with app_param. A
 * second message whose counter does not parse must post nothing.
 */
package com.caltabex.plugins.fcm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.caltabex.astove.wbb.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A push reaching the shell's messaging service, as Firebase delivers it. */
@RunWith(RobolectricTestRunner.class)
public class StzFirebaseMessagingServiceTest {
    @Test
    public void pushPostsAStyledNotificationThatOpensTheLauncherWithItsAppParam() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Built and created through Robolectric so the service has a context to post notifications
        // from.
        StzFirebaseMessagingService service = Robolectric.buildService(StzFirebaseMessagingService.class).create().get();

        Map<String, String> data = new HashMap<>();
        // noti_id becomes the notification's id, which is how the posted notification is looked up
        // below.
        data.put("noti_id", "4242");
        data.put("title", "Raid is open");
        data.put("msg", "Your guild is waiting");
        data.put("title_color", "#ff0000");
        data.put("text_color", "#00ff00");
        data.put("counter", "3");
        data.put("app_param", "stage=raid");
        service.onMessageReceived(new RemoteMessage("sender-1", data));

        Notification notification = shadowOf(manager).getNotification(4242);
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        assertEquals("Raid is open", title.toString());
        assertEquals("Your guild is waiting", text.toString());
        // The colors #ff0000 and #00ff00 come back as Color.RED and Color.GREEN, set as foreground
        // spans on the title and the text.
        assertEquals(Color.RED, ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Color.GREEN, ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(3, notification.number);

        // the tap opens the launcher with the push's app_param
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("stage=raid", tap.getStringExtra("app_param"));

        // numbers that don't parse: the service drops the message
        int posted = shadowOf(manager).size();
        // A new id means the second message could not just replace the first notification, so a
        // null lookup for it shows that nothing was posted.
        data.put("noti_id", "4243");
        data.put("counter", "three");
        service.onMessageReceived(new RemoteMessage("sender-1", data));
        assertEquals(posted, shadowOf(manager).size());
        assertTrue(shadowOf(manager).getNotification(4243) == null);
    }
}
