/*
 * Turns Firebase Cloud Messaging callbacks into stored push settings, in-app push callbacks and
 * system notifications. A new token is saved as the push id with push type "F". A data message is
 * read by short keys and URL-decoded. Messenger-type messages are dropped. Type "P" messages with
 * a market game id go to sendNoti, and both "P" and "G" messages reach StoveNotifier as a
 * ReceivePushModel. sendNoti builds a broadcast PendingIntent to EventReceiver and posts a
 * notification built for the device's API level; below Lollipop an ImageDownloadTask may later
 * repost the same tag and id with a downloaded image.
 */
package com.fenvozo.stovesdkcore.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.FirebaseCloudMessagingNotificationsBridge;
import com.safedk.android.internal.partials.FirebaseCloudMessagingThreadBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.ReceivePushModel;
import com.fenvozo.stovesdkcore.receiver.EventReceiver;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;

/**
 * FCM MessagingService.
 * FCM으로 수신받은 메시지를 수신합니다.
 */
public class StoveFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * log tag
     */
    private static final String TAG = "StoveFirebaseMessagingService";

    /**
     * json key
     */
    public static final String NOTI_TYPE               = "P";
    public static final String NOTI_TITLE              = "T";
    public static final String NOTI_MESSAGE            = "M";
    public static final String NOTI_MARKETGAMEID       = "MG";
    public static final String NOTI_TIME               = "TM";
    public static final String NOTI_BACKGROUND         = "B";
    public static final String NOTI_IMAGE_URL          = "I";
    public static final String NOTI_LINK_URL           = "L";
    public static final String NOTI_PUSH_ID            = "id";
    public static final String NOTI_EXTRAS             = "E";
    /**
     * Unlike the other fields read in onMessageReceived, the extras and PID values are passed on
     * as received, without URL decoding.
     */
    public static final String NOTI_PID                = "PID";

    /**
     * push message type
     */
    public static final String NOTI_TYPE_MESSENGER     = "M";
    /**
     * These are values of the "P" key, not keys, and are compared case-insensitively, so "p" and
     * "P" both select the notification path.
     */
    public static final String NOTI_TYPE_STOVE         = "P";
    public static final String NOTI_TYPE_GAME          = "G";

    static {
        // When SafeDK reports the Firebase messaging SDK enabled, the empty static hook below runs
        // between startMeasure and stopMeasure under this class's initializer signature; otherwise
        // only the log line runs.
        Logger.d("FirebaseCloudMessaging|SafeDK: Execution> Lcom/fenvozo/stovesdkcore/fcm/StoveFirebaseMessagingService;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.google.firebase.messaging")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.google.firebase.messaging",
                    "Lcom/fenvozo/stovesdkcore/fcm/StoveFirebaseMessagingService;-><clinit>()V");
            safedk_StoveFirebaseMessagingService_clinit_c866a2a2202ea19fe5c0ce3632ef7c8d();
            instance.stopMeasure("Lcom/fenvozo/stovesdkcore/fcm/StoveFirebaseMessagingService;-><clinit>()V");
        }
    }

    /**
     * Android instantiates the service through this no-argument constructor; it fetches the
     * StartTimeStats instance before delegating, so the private constructor can stop that
     * measurement after super() has run.
     */
    public StoveFirebaseMessagingService() {
        this(StartTimeStats.getInstance());
        Logger.d("FirebaseCloudMessaging|SafeDK: Execution> Lcom/fenvozo/stovesdkcore/fcm/StoveFirebaseMessagingService;-><init>()V");
    }

    /**
     * super() runs first, then a measurement is started if the SDK is enabled, and the
     * constructor's measurement is stopped on the passed StartTimeStats.
     */
    private StoveFirebaseMessagingService(StartTimeStats startTimeStats) {
        super();
        Logger.d("FirebaseCloudMessaging|SafeDK: Execution> Lcom/fenvozo/stovesdkcore/fcm/StoveFirebaseMessagingService;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.google.firebase.messaging|Lcom/fenvozo/stovesdkcore/fcm/StoveFirebaseMessagingService;-><init>()V");
        startTimeStats.stopMeasure("Lcom/fenvozo/stovesdkcore/fcm/StoveFirebaseMessagingService;-><init>()V");
    }

    /**
     * The superclass call goes through the SafeDK wrapper, which skips it when the SDK is
     * disabled, but the token is stored in StoveShare either way.
     */
    @Override
    public void onNewToken(String newToken) {
        StoveLogger.d(TAG, "onNewToken()");

        safedk_FirebaseMessagingService_onNewToken_af6f76e878c310de398844af6503dbc0(this, newToken);

        StoveShare.setPushId(this, newToken);
        StoveShare.setPushType(this, "F");
    }

    /**
     * Only data messages are handled; a message whose data map is empty does nothing. Messenger
     * messages return before any decoding, logging, notification or callback.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        StoveLogger.d(TAG, "onMessageReceived()");

        // getData goes through the wrapper twice; when the SDK check fails the wrapper returns
        // DexBridge's empty Map object instead of the message data.
        if (safedk_RemoteMessage_getData_9d251b7910efb1204077739c0aa86d5d(remoteMessage).size() > 0) {
            Map<String, String> data = safedk_RemoteMessage_getData_9d251b7910efb1204077739c0aa86d5d(remoteMessage);

            String type = data.get(NOTI_TYPE);

            // The isNull check comes first, so a missing type falls through to the later checks,
            // where it matches neither "P" nor "G" and produces no output.
            if (!StoveUtils.isNull(type) && NOTI_TYPE_MESSENGER.equalsIgnoreCase(type)) {
                return;
            }

            String title        = data.get(NOTI_TITLE);
            String message      = data.get(NOTI_MESSAGE);
            String marketGameId = data.get(NOTI_MARKETGAMEID);
            String time         = data.get(NOTI_TIME);
            String background   = data.get(NOTI_BACKGROUND);
            String imageUrl     = data.get(NOTI_IMAGE_URL);
            String linkUrl      = data.get(NOTI_LINK_URL);
            String pushId       = data.get(NOTI_PUSH_ID);
            String extras       = data.get(NOTI_EXTRAS);
            String pid          = data.get(NOTI_PID);

            // Each value passes through decodeURL, which returns null when StoveUtils.isNull
            // rejects it or decoding throws; for example "Hello%20World" becomes "Hello World" and
            // "a+b" becomes "a b", because URLDecoder turns '+' into a space.
            type = decodeURL(type);
            title = decodeURL(title);
            message = decodeURL(message);
            marketGameId = decodeURL(marketGameId);
            time = decodeURL(time);
            background = decodeURL(background);
            imageUrl = decodeURL(imageUrl);
            linkUrl = decodeURL(linkUrl);
            pushId = decodeURL(pushId);

            StoveLogger.i(TAG, "onMessageReceived(), type : " + type);
            StoveLogger.i(TAG, "onMessageReceived(), title : " + title);
            StoveLogger.i(TAG, "onMessageReceived(), message : " + message);
            StoveLogger.i(TAG, "onMessageReceived(), marketGameId : " + marketGameId);
            StoveLogger.i(TAG, "onMessageReceived(), time : " + time);
            StoveLogger.i(TAG, "onMessageReceived(), backgorund : " + background);
            StoveLogger.i(TAG, "onMessageReceived(), imageUrl : " + imageUrl);
            StoveLogger.i(TAG, "onMessageReceived(), linkUrl : " + linkUrl);
            StoveLogger.i(TAG, "onMessageReceived(), pushId : " + pushId);
            StoveLogger.i(TAG, "onMessageReceived(), extras : " + extras);

            // STOVE 타입이고 marketGameId가 있을 때만 노티를 띄운다.
            if (!StoveUtils.isNull(type) && NOTI_TYPE_STOVE.equalsIgnoreCase(type)) {
                // Inside the "P" branch the type can never equal "G", so only a non-null
                // marketGameId decides whether the notification is posted.
                if (!StoveUtils.isNull(marketGameId) && !NOTI_TYPE_GAME.equalsIgnoreCase(type)) {
                    sendNoti(getApplicationContext(), title, message, time, background, imageUrl, linkUrl, pushId, extras, pid);
                }
            }

            // STOVE 또는 게임 타입이면 receive push 콜백을 던져준다.
            if(NOTI_TYPE_STOVE.equalsIgnoreCase(type) || NOTI_TYPE_GAME.equalsIgnoreCase(type)) {
                // This callback is separate from the notification: a "P" message with no market
                // game id, or any "G" message, still reaches StoveNotifier, using the decoded
                // title, message and link with the raw extras.
                ReceivePushModel pushObject = new ReceivePushModel(title, message, linkUrl, extras);
                StoveNotifier.notifyReceivePush(pushObject);
            }
        }
    }

    /**
     * Decodes a URL-encoded value as UTF-8 and returns null for rejected input or any decode
     * failure, so callers must accept null for any field.
     */
    private String decodeURL(String str) {
        String decodeURL = null;
        if (!StoveUtils.isNull(str)) {
            try {
                decodeURL = URLDecoder.decode(str,"UTF-8");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return decodeURL;
    }

    /**
     * 노티를 발송합니다.
     * @param context
     * @param title                 제목
     * @param message               메시지
     * @param time                  시간
     * @param background            배경색
     * @param imageUrl              이미지 경로
     * @param linkUrl               링크 경로
     * @param pushId               푸시 아이디
     * @param extras                extras 정보
     * @param pid                   pid 정보
     */
    private void sendNoti(Context context, String title, String message, String time, String background, String imageUrl, String linkUrl, String pushId, String extras, String pid) {
        // when defaults to the current time; Long.parseLong throws NumberFormatException for a
        // null or non-numeric time, so a TM of "12345" gives 12345 while a missing TM keeps the
        // current time.
        long when = System.currentTimeMillis();
        try {
            when = Long.parseLong(time);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        // By default the id is the current second of the minute, 0 to 59, so pushes at 10:00:15
        // and 10:05:15 both get id 15 and the later one replaces the earlier. When the exposure
        // type is "OVERLAP", every push uses the package name's hashCode and so replaces the
        // previous one.
        int mNotifyId = Calendar.getInstance().get(Calendar.SECOND);
        String packageName = context.getPackageName();
        if ("OVERLAP".equals(StoveShare.getPushExposureType(context))) {
            mNotifyId = packageName.hashCode();
        }

        try{
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            StoveLogger.i(TAG, "getLaunchIntentForPackage");
            StoveLogger.i(TAG, "getPackageName() : " + context.getPackageName());

            // The intent names EventReceiver and the app's own package, and the extras are added
            // only when present. The already-decoded link URL is encoded again as UTF-8 before it
            // is stored as link_url.
            Intent receiverIntent = new Intent(context, EventReceiver.class);
            safedk_Intent_setPackage_e511a47ad0d911d0a94434c2a77087ae(receiverIntent, context.getPackageName());
            if (!StoveUtils.isNull(pushId)) {
                safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(receiverIntent, "push_id", pushId);
            }
            if (!TextUtils.isEmpty(pid)) {
                safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(receiverIntent, "pid", pid);
            }
            if (!TextUtils.isEmpty(linkUrl)) {
                safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(receiverIntent, "link_url", URLEncoder.encode(linkUrl,"UTF-8"));
            }
            safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(receiverIntent, "event_type", "PUSH");
            // The notification id is the request code, so each shown notification keeps its own
            // push_id, pid and link_url until a push with the same id replaces it.
            PendingIntent deepIntent = PendingIntent.getBroadcast(context, mNotifyId, receiverIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.FLAG_UPDATE_CURRENT);

            // API 26 and above need a channel, created before notify. The builder is bound to the
            // same channel id, and imageUrl and background are not used in this branch or the
            // Lollipop one.
            if( Build.VERSION.SDK_INT >= 26 ){
                NotificationChannel channel = new NotificationChannel("StoveChannelID", "Stove", NotificationManager.IMPORTANCE_DEFAULT);
                Notification.Builder builder = new Notification.Builder(context, "StoveChannelID");

                // getIdentifier returns 0 when the app has no drawable named ic_small or ic_large,
                // and then the application icon is used for the small icon and, converted to a
                // Bitmap, for the large one.
                if( context.getResources().getIdentifier("ic_small", "drawable", context.getPackageName()) == 0 ) {
                    builder.setSmallIcon(context.getApplicationInfo().icon);
                } else {
                    builder.setSmallIcon(context.getResources().getIdentifier("ic_small", "drawable", context.getPackageName()));
                }
                if( context.getResources().getIdentifier("ic_large", "drawable", context.getPackageName()) == 0 ) {
                    builder.setLargeIcon(StoveUtils.drawableToBitmap((context.getApplicationInfo()).loadIcon(context.getPackageManager())));
                } else {
                    builder.setLargeIcon(StoveUtils.drawableToBitmap(context.getDrawable(context.getResources().getIdentifier("ic_large", "drawable", context.getPackageName()))));
                }

                builder.setColor(Color.parseColor("#1f334b"));
                builder.setAutoCancel(true);
                builder.setTicker(title);

                builder.setContentIntent(deepIntent);
                builder.setWhen(when);
                builder.setContentTitle(title);
                builder.setContentText(message);

                notificationManager.createNotificationChannel(channel);
                // The notification is posted with the package name as tag and mNotifyId as id;
                // that tag and id pair decides which earlier notification is replaced.
                FirebaseCloudMessagingNotificationsBridge.notificationManagerNotify(notificationManager, packageName, mNotifyId, builder.build());
            } else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                // From Lollipop up to API 25 the same settings are applied without a channel,
                // using the platform builder's single-argument constructor.
                Notification.Builder builder = new Notification.Builder(context);

                if( context.getResources().getIdentifier("ic_small", "drawable", context.getPackageName()) == 0 ) {
                    builder.setSmallIcon(context.getApplicationInfo().icon);
                } else {
                    builder.setSmallIcon(context.getResources().getIdentifier("ic_small", "drawable", context.getPackageName()));
                }
                if( context.getResources().getIdentifier("ic_large", "drawable", context.getPackageName()) == 0 ) {
                    builder.setLargeIcon(StoveUtils.drawableToBitmap((context.getApplicationInfo()).loadIcon(context.getPackageManager())));
                } else {
                    builder.setLargeIcon(StoveUtils.drawableToBitmap(context.getDrawable(context.getResources().getIdentifier("ic_large", "drawable", context.getPackageName()))));
                }

                builder.setColor(Color.parseColor("#1f334b"));
                builder.setAutoCancel(true);
                builder.setTicker(title);

                builder.setContentIntent(deepIntent);
                builder.setWhen(when);
                builder.setContentTitle(title);
                builder.setContentText(message);

                FirebaseCloudMessagingNotificationsBridge.notificationManagerNotify(notificationManager, packageName, mNotifyId, builder.build());
            }else{
                // Below Lollipop, NotificationCompat is used without a color, and the large icon
                // drawable comes from Resources.getDrawable, since Context.getDrawable is
                // unavailable there.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                if( context.getResources().getIdentifier("ic_small", "drawable", context.getPackageName()) == 0 ) {
                    builder.setSmallIcon(context.getApplicationInfo().icon);
                } else {
                    builder.setSmallIcon(context.getResources().getIdentifier("ic_small", "drawable", context.getPackageName()));
                }
                if( context.getResources().getIdentifier("ic_large", "drawable", context.getPackageName()) == 0 ) {
                    builder.setLargeIcon(StoveUtils.drawableToBitmap((context.getApplicationInfo()).loadIcon(context.getPackageManager())));
                } else {
                    builder.setLargeIcon(StoveUtils.drawableToBitmap(context.getResources().getDrawable(context.getResources().getIdentifier("ic_large", "drawable", context.getPackageName()))));
                }

                builder.setAutoCancel(true);
                builder.setTicker(title);

                builder.setContentIntent(deepIntent);
                builder.setWhen(when);
                builder.setContentTitle(title);
                builder.setContentText(message);

                // The task gets this same builder and id, and its execution is started before the
                // text-only notification is posted. When it finishes it rebuilds from the shared
                // builder and reposts under the same tag and id, replacing the text-only version.
                if (!StoveUtils.isNull(imageUrl)) {
                    ImageDownloadTask task = new ImageDownloadTask();
                    task.setNotiInfo(context, title, message, background, mNotifyId, builder);
                    FirebaseCloudMessagingThreadBridge.asyncTaskExecute(task, new String[]{imageUrl});
                }

                FirebaseCloudMessagingNotificationsBridge.notificationManagerNotify(notificationManager, packageName, mNotifyId, builder.build());
            }

            StoveLogger.e(TAG, "notify");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns without calling the superclass when the SDK is disabled. Otherwise it times the
     * call, which goes through super$onNewToken because a static method cannot use super, so the
     * argument must be an instance of this class.
     */
    public static void safedk_FirebaseMessagingService_onNewToken_af6f76e878c310de398844af6503dbc0(FirebaseMessagingService messagingService, String token) {
        Logger.d("FirebaseCloudMessaging|SafeDK: Call> Lcom/google/firebase/messaging/FirebaseMessagingService;->onNewToken(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.google.firebase.messaging")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.messaging",
                "Lcom/google/firebase/messaging/FirebaseMessagingService;->onNewToken(Ljava/lang/String;)V");
        ((StoveFirebaseMessagingService) messagingService).super$onNewToken(token);
        instance.stopMeasure("Lcom/google/firebase/messaging/FirebaseMessagingService;->onNewToken(Ljava/lang/String;)V");
    }

    /**
     * A null intent yields DexBridge's empty Intent object instead of a NullPointerException;
     * sendNoti ignores the returned value and keeps using its own intent.
     */
    public static Intent safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    /**
     * Same null handling as the putExtra wrapper; on a non-null intent this restricts the
     * broadcast to the given package.
     */
    public static Intent safedk_Intent_setPackage_e511a47ad0d911d0a94434c2a77087ae(Intent intent, String packageName) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setPackage(Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setPackage(packageName);
    }

    /**
     * Returns DexBridge's empty Map object when the SDK is disabled, and otherwise times the real
     * getData call.
     */
    public static Map safedk_RemoteMessage_getData_9d251b7910efb1204077739c0aa86d5d(RemoteMessage remoteMessage) {
        Logger.d("FirebaseCloudMessaging|SafeDK: Call> Lcom/google/firebase/messaging/RemoteMessage;->getData()Ljava/util/Map;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.messaging")) {
            return (Map) DexBridge.generateEmptyObject("Ljava/util/Map;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.messaging",
                "Lcom/google/firebase/messaging/RemoteMessage;->getData()Ljava/util/Map;");
        Map<String, String> data = remoteMessage.getData();
        instance.stopMeasure("Lcom/google/firebase/messaging/RemoteMessage;->getData()Ljava/util/Map;");
        return data;
    }

    /**
     * This empty hook exists only to be timed by the static initializer.
     */
    static void safedk_StoveFirebaseMessagingService_clinit_c866a2a2202ea19fe5c0ce3632ef7c8d() {}

    /**
     * An inner (non-static) AsyncTask that downloads the notification image and reposts the
     * notification; setNotiInfo must be called before execution, because onPostExecute
     * dereferences mContext and mBuilder.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mBackground;
        private int mNotifyId;
        private NotificationCompat.Builder mBuilder;
        /**
         * Stores the context, the texts, the optional background color and the id and builder to
         * reuse, so the repost replaces the notification that sendNoti already posted.
         */
        public void setNotiInfo(Context context, String title, String message, String background, int notifyId, NotificationCompat.Builder builder) {
            mContext = context;
            mTitle = title;
            mMessage = message;
            mBackground = background;
            mNotifyId = notifyId;
            mBuilder = builder;
        }

        /**
         * Runs off the main thread and uses only the first URL passed to execute; a null result
         * from urlToBitmap is handled in onPostExecute.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            return StoveUtils.urlToBitmap(strings[0]);
        }

        /**
         * On a failed download only the title and text are set again. On success the app's
         * notification_bar layout is loaded, iv_img gets the background color if Color.parseColor
         * accepts it (an invalid string throws and is printed), then the bitmap, and becomes
         * visible as the custom content. Either way the notification is reposted directly through
         * NotificationManager with the package name tag and the same id.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            RemoteViews contentViews;
            if (bitmap == null) {
                mBuilder.setContentTitle(mTitle);
                mBuilder.setContentText(mMessage);
            } else {
                contentViews = new RemoteViews(mContext.getPackageName(), mContext.getResources().getIdentifier("notification_bar", "layout", mContext.getPackageName()));
                if( !StoveUtils.isNull(mBackground) ) {
                    try {
                        contentViews.setInt(mContext.getResources().getIdentifier("iv_img", "id", mContext.getPackageName()), "setBackgroundColor", Color.parseColor(mBackground));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                contentViews.setImageViewBitmap(mContext.getResources().getIdentifier("iv_img", "id", mContext.getPackageName()), bitmap);
                contentViews.setViewVisibility(mContext.getResources().getIdentifier("iv_img", "id", mContext.getPackageName()), View.VISIBLE);
                mBuilder.setContent(contentViews);
            }
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mContext.getPackageName(), mNotifyId, mBuilder.build());
        }
    }

    /**
     * Exposes the superclass onNewToken to the static wrapper, which has no way to call super
     * itself.
     */
    private void super$onNewToken(String newToken) {
        super.onNewToken(newToken);
    }
}
