/*
 * Tracks whether the device has a connected network by listening for one connectivity broadcast
 * action, and calls onReady on registered ReadyListener objects when a connected network appears.
 * The constructor registers the receiver on the application context. onReceive wraps handleReceive
 * in StartTimeStats timing and runs it only while DexBridge reports the SDK enabled. handleReceive
 * sets the connected flag from a boolean extra or, failing that, from the active NetworkInfo. The
 * flag and the listener set are guarded by the instance monitor.
 */
package com.dralatec.traceback.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.HashSet;
import java.util.Set;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    private static String TAG;
    private static char[] stringData;
    private static long stringKey;

    static {
        // The string table and TAG are set up only when the SDK is enabled; otherwise TAG keeps
        // its default null.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ik;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ik;-><clinit>()V");
            initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/ik;-><clinit>()V");
        }
    }

    static void initStatics() {
        loadStringData();
        TAG = decode(27, '\0', 187).intern();
    }

    static void loadStringData() {
        stringData = new char[]{};
        stringKey = -4671887688339273948L;
    }

    public NetworkChangeReceiver(Context context) {
        // traceConstructor runs before the delegated constructor body, so its log line comes
        // first; the StartTimeStats it returns is not read by the private constructor.
        this(context, traceConstructor());
        StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/ik;-><init>(Landroid/content/Context;)V");
    }

    private static StartTimeStats traceConstructor() {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ik;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    private NetworkChangeReceiver(Context context, StartTimeStats stats) {
        super();
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ik;-><init>(Landroid/content/Context;)V");
        // When measurement is not started, the constructor returns before storing the context or
        // registering, so no broadcasts reach this instance.
        if (!DexBridge.startMeasureIfSDKEnabled("com.dralatec|Lcom/dralatec/traceback/i/ik;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        // The field initializers for connected and listeners run right after super(), so the
        // listener set already exists when registerReceiver makes this instance reachable by
        // broadcasts.
        this.context = context.getApplicationContext();
        LogUtils.LogDebug(TAG, decode(30, '\u6544', 0).intern());
        IntentFilter filter = new IntentFilter();
        addActionToFilter(filter, decode(36, '\uea9d', 30).intern());
        this.context.registerReceiver(this, filter);
    }

    public final void unregister() {
        context.unregisterReceiver(this);
    }

    private Context context;
    private boolean connected = false;
    private Set<ReadyListener> listeners = new HashSet<ReadyListener>();

    public final synchronized void addListener(ReadyListener listener) {
        listeners.add(listener);
    }

    public final synchronized void removeListener(ReadyListener listener) {
        listeners.remove(listener);
    }

    /**
     * Callers iterate a copy taken under the lock, so onReady runs outside the monitor and a
     * listener may add or remove listeners during the callback without breaking the loop.
     */
    private synchronized Set<ReadyListener> copyListeners() {
        return new HashSet<ReadyListener>(listeners);
    }

    private void notifyListeners() {
        for (ReadyListener l : copyListeners()) {
            l.onReady();
        }
    }

    // Walks a snapshot of the listeners; they stay registered and are not notified.
    private void drainListeners() {
        for (ReadyListener l : copyListeners()) {
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ik;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK is disabled the broadcast is dropped and the connected flag keeps its
        // previous value.
        if (!DexBridge.isSDKEnabled("com.dralatec")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.dralatec",
                "Lcom/dralatec/traceback/i/ik;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
        stats.stopMeasure("Lcom/dralatec/traceback/i/ik;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

    public void handleReceive(Context context, Intent intent) {
        try {
            if (getIntentAction(intent).equals(decode(36, '\uea9d', 30).intern())) {
                LogUtils.LogDebug(TAG, decode(27, '\0', 66).intern());
                // The extra defaults to false, so an intent without it falls through to querying
                // ConnectivityManager; when it is true the receiver goes offline without that
                // query.
                if (getIntentBooleanExtra(intent, decode(14, '\0', 93).intern(), Boolean.FALSE)) {
                    LogUtils.LogDebug(TAG, decode(31, '\ub151', 107).intern());
                    drainListeners();
                    setConnected(false);
                } else {
                    ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(decode(12, '\0', 175).intern());
                    NetworkInfo activeNetwork = DralatecNetworkBridge.connectivityManagerGetActiveNetworkInfo(manager);
                    // A null active network means there is no default network, which counts as
                    // disconnected.
                    boolean isConnected = activeNetwork != null && DralatecNetworkBridge.networkInfoIsConnected(activeNetwork);
                    if (isConnected) {
                        LogUtils.LogDebug(TAG, decode(8, '\ub666', 156).intern() + activeNetwork.getTypeName() + decode(11, '\u4fe9', 164).intern());
                        // The flag is set before listeners are called, so an onReady callback that
                        // calls isConnected sees true.
                        setConnected(true);
                        notifyListeners();
                    } else {
                        setConnected(false);
                        drainListeners();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown while handling the intent is logged and swallowed, so the
            // broadcast never fails and the flag keeps whatever value it had.
            TraceLogger.logError(TAG, decode(18, '\0', 138).intern(), e, false);
        }
    }

    /**
     * Starts false and stays false until a broadcast with a connected active network arrives.
     */
    public final synchronized boolean isConnected() {
        return connected;
    }

    private synchronized void setConnected(boolean value) {
        connected = value;
    }

    // Decodes an obfuscated string from the packed character table.
    private static String decode(int length, char key, int offset) {
        if (stringData.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The XOR result is cast to char, so only the low 16 bits of i times stringKey count;
            // for i = 0 the product is 0 and the first char is stringData[offset] XOR key. Offset
            // plus length must not exceed the table length.
            chars[i] = (char) (int) (stringData[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    public static void addActionToFilter(IntentFilter filter, String action) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/IntentFilter;->addAction(Ljava/lang/String;)V");
        // A null filter makes this a no-op.
        if (filter == null) {
            return;
        }
        filter.addAction(action);
    }

    public static String getIntentAction(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    public static boolean getIntentBooleanExtra(Intent intent, String name, boolean defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getBooleanExtra(Ljava/lang/String;Z)Z");
        // A null intent yields false whatever defaultValue is.
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(name, defaultValue);
    }
}
