// Stand-in for SafeDK's instrumented notification call: it passes the call through.
package com.safedk.android.internal.partials;

import android.app.Notification;
import android.app.NotificationManager;

public class FirebaseCloudMessagingNotificationsBridge {
    public static void notificationManagerNotify(NotificationManager manager, String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
