// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: an Android Service whose
// callbacks do nothing until a subclass overrides them. Nothing delivers messages by itself; a
// test calls the callbacks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }
}
