/*
 * Receiver that, for each broadcast, creates a fresh AppsFlyer SingleInstallBroadcastReceiver and
 * passes it the context and intent. Both steps go through static wrappers. Each wrapper logs the
 * call, returns early when DexBridge reports the com.appsflyer SDK disabled, and times the real
 * call with StartTimeStats, using the method signature as the measurement key.
 */
package com.caltabex.plugins.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.SingleInstallBroadcastReceiver;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Forwards received broadcasts to AppsFlyer's SingleInstallBroadcastReceiver.
 */
public class AppsflyerInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        SingleInstallBroadcastReceiver receiver = safedk_SingleInstallBroadcastReceiver_init_f5c1f2c0c0e34ef6d75336a0d3708a68();
        // The onReceive wrapper checks the enabled flag again and returns first, so the null
        // receiver from a disabled SDK is never dereferenced.
        safedk_SingleInstallBroadcastReceiver_onReceive_02de4a654b342cb8c5dfcc0cf9c4d70e(receiver, context, intent);
    }

    // Returns null when the AppsFlyer SDK is disabled
    public static SingleInstallBroadcastReceiver safedk_SingleInstallBroadcastReceiver_init_f5c1f2c0c0e34ef6d75336a0d3708a68() {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/SingleInstallBroadcastReceiver;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.appsflyer", "Lcom/appsflyer/SingleInstallBroadcastReceiver;-><init>()V");
        SingleInstallBroadcastReceiver receiver = new SingleInstallBroadcastReceiver();
        // stopMeasure is keyed by the same signature string that was passed to startMeasure, so
        // the two strings must stay identical.
        stats.stopMeasure("Lcom/appsflyer/SingleInstallBroadcastReceiver;-><init>()V");
        return receiver;
    }

    public static void safedk_SingleInstallBroadcastReceiver_onReceive_02de4a654b342cb8c5dfcc0cf9c4d70e(SingleInstallBroadcastReceiver receiver, Context context, Intent intent) {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/SingleInstallBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.appsflyer",
                "Lcom/appsflyer/SingleInstallBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // Only this call is timed, and the broadcast itself is handled by AppsFlyer's receiver
        // rather than by this class.
        receiver.onReceive(context, intent);
        stats.stopMeasure("Lcom/appsflyer/SingleInstallBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
