/*
 * Turns a broadcast that carries a push message's extras into a posted notification. onReceive
 * makes sure the "push" channel exists, builds the app's launch intent carrying app_param through,
 * wraps it in a PendingIntent keyed by the notification id, and posts the title and text after
 * styled() has applied their colour and size. The one id serves as both the PendingIntent request
 * code and the notify id. So a later push with the same id replaces the shown notification and
 * also the extras its tap delivers.
 */
package com.caltabex.plugins.common.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.core.app.NotificationCompat;

/**
 * Posts the push notification that StzFirebaseMessagingService hands over as intent extras:
 * id, title, message, their colours and sizes, counter, and the app_param that tapping it gives
 * to the launcher activity.
 */
public class NotificationReceiver extends BroadcastReceiver
{
    private static final String TAG = "Caltabex";
    private static final String CHANNEL_ID = "push";

    /**
     * createInstance builds this on its first call and returns the same object afterwards;
     * onReceive keeps no state in it.
     */
    public static NotificationReceiver instance;

    public static NotificationReceiver createInstance()
    {
        if (instance == null)
        {
            instance = new NotificationReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG, "[NotificationReceiver] onReceive " + intent.getExtras());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8. Creating a channel whose id already exists does not
        // add a second one, so this runs on every receive; the channel's name is the app's label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launched activity reads app_param from its own intent extras; when the push carried
        // none, the extra is null.
        launch.putExtra("app_param", intent.getStringExtra("app_param"));
        int id = intent.getIntExtra("id", 0);
        // FLAG_UPDATE_CURRENT swaps in this push's extras when a PendingIntent with the same
        // request code already exists, so a tap always gets the latest app_param. FLAG_IMMUTABLE
        // gives the mutability flag that newer Android versions demand.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // An app with no icon resource reads 0 here, so the system's default app icon is used
        // instead.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(styled(intent.getStringExtra("title"), intent.getStringExtra("title_color"), intent.getIntExtra("titleSize", 0)))
                .setContentText(styled(intent.getStringExtra("message"), intent.getStringExtra("msg_color"), intent.getIntExtra("msgSize", 0)))
                .setNumber(intent.getIntExtra("counter", 0))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // On Android 8 and later this must come after the channel is created, or the notification
        // is dropped.
        manager.notify(id, builder.build());
    }

    // A colour is a Color.parseColor string such as "#ff0000"; an empty colour or a size of 0
    // leaves the text as it is.
    private static CharSequence styled(String text, String color, int size)
    {
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(color))
        {
            // The span covers the whole text, 0 up to its length, so the full title or message
            // takes the colour.
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (size > 0)
        {
            // The true flag reads size as dp rather than pixels, so a titleSize of 16 draws the
            // title at 16dp.
            span.setSpan(new AbsoluteSizeSpan(size, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
