/*
 * Receives Firebase Cloud Messaging messages and turns each data payload into an Intent that is
 * handed straight to NotificationReceiver. onMessageReceived passes the sender and data map to
 * sendNotification, which reads the known keys, replaces missing strings with empty text and
 * missing numbers with 0, and makes up a notification id when none is sent. The Intent is never
 * broadcast: createInstance is called and then onReceive is invoked on
 * NotificationReceiver.instance with the application context. Any exception on this path, such as
 * a number key holding non-numeric text, is only logged.
 */
package com.caltabex.plugins.fcm.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.caltabex.plugins.common.receivers.NotificationReceiver;

import java.util.Map;
import java.util.Random;

public class StzFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "Caltabex";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d(TAG, "[StzFirebaseMessagingService] onMessageReceived ");
        try
        {
            // A malformed payload, e.g. counter set to "abc", makes Integer.parseInt throw
            // NumberFormatException; catching it here keeps the error inside the service, and the
            // message is dropped with only a log line.
            sendNotification(remoteMessage.getFrom(), remoteMessage.getData());
        }
        catch (Exception e)
        {
            Log.d(TAG, "[StzFirebaseMessagingService] Exception " + e.getMessage());
        }
    }

    private void sendNotification(String from, Map<String, String> payloadData)
    {
        Log.d(TAG, "[StzFirebaseMessagingService] sendNotification: " + from + " payloadData " + payloadData);
        Context context = this.getApplicationContext();

        String appParam = payloadData.get("app_param");
        String msg = payloadData.get("msg");
        if(msg == null)
        {
            //msg 태그가 없으면 message 태그를 사용
            msg = payloadData.get("message");
        }
        String title = payloadData.get("title");
        String title_color = payloadData.get("title_color");
        String text_color = payloadData.get("text_color");

        // If id not present generate a random id
        String notiId = payloadData.get("noti_id");
        if (notiId == null)
        {
            Random rand = new Random();
            // nextInt(100000) gives 0 to 99999, so generated ids fall in 100 to 100099.
            notiId = String.valueOf(rand.nextInt(100000) + 100);
        }

        String counter = payloadData.get("counter");
        String notiType = payloadData.get("noti_type");

        String bgImageName = payloadData.get("bg_image_name");
        String titleSize = payloadData.get("title_size");
        String textSize = payloadData.get("text_size");

        Intent cintent = new Intent(this, NotificationReceiver.class);
        cintent.putExtra("app_param", (appParam == null ? "" : appParam));
        cintent.putExtra("message", (msg == null ? "" : msg));
        cintent.putExtra("title", (title == null ? "" : title));
        cintent.putExtra("title_color", (title_color == null ? "" : title_color));
        // The payload key text_color is passed on under the extra name msg_color, just as
        // title_size and text_size become titleSize and msgSize below.
        cintent.putExtra("msg_color", (text_color == null ? "" : text_color));
        cintent.putExtra("id", (notiId == null ? 0 : Integer.parseInt(notiId)));
        cintent.putExtra("counter", (counter == null ? 0 : Integer.parseInt(counter)));
        cintent.putExtra("notiType", (notiType == null ? 0 : Integer.parseInt(notiType)));

        cintent.putExtra("bg_image_name", (bgImageName == null ? "" : bgImageName));
        cintent.putExtra("titleSize", (titleSize == null ? 0 : Integer.parseInt(titleSize)));
        cintent.putExtra("msgSize", (textSize == null ? 0 : Integer.parseInt(textSize)));

        // The receiver is called directly rather than broadcast, so it runs synchronously inside
        // onMessageReceived.
        NotificationReceiver.createInstance();
        NotificationReceiver.instance.onReceive(context, cintent);
    }

    @Override
    public void onDeletedMessages()
    {
        // Only logs; no notification is built for messages the server reports as deleted.
        Log.d(TAG, "[StzFirebaseMessagingService] onDeletedMessages ");
    }
}
