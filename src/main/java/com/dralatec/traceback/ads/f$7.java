/*
 * Forwards received broadcasts to js.ﾇ. onReceive logs the call and, only when DexBridge reports
 * the SDK enabled, times the forwarding between startMeasure and stopMeasure; otherwise the intent
 * is dropped. Construction runs logConstruction and then the private constructor, and both of them
 * log.
 */
package com.dralatec.traceback.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class f$7 extends BroadcastReceiver {
    private f ｋ;

    /**
     * Both branches store the f, so the enabled check changes only whether timing starts, not the
     * stored state.
     */
    private f$7(f accountInfo, StartTimeStats startTimeStats) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$7;-><init>(Lcom/dralatec/traceback/i/f;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.dralatec|Lcom/dralatec/traceback/i/f$7;-><init>(Lcom/dralatec/traceback/i/f;)V")) {
            ｋ = accountInfo;
            return;
        }
        ｋ = accountInfo;
    }

    public void safedk_f$7_onReceive_a27158d8c1d3f97e55f969d69d3af9d4(Context context, Intent intent) {
        js.ﾇ(intent);
    }

    f$7(f accountInfo) {
        // logConstruction runs first as the delegating argument, so its log comes before the
        // private constructor; stopMeasure is then called once that constructor returns.
        this(accountInfo, logConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/f$7;-><init>(Lcom/dralatec/traceback/i/f;)V");
    }

    // Logs the construction before delegating to the measuring constructor
    private static StartTimeStats logConstruction() {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$7;-><init>(Lcom/dralatec/traceback/i/f;)V");
        return StartTimeStats.getInstance();
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$7;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.dralatec")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dralatec",
                "Lcom/dralatec/traceback/i/f$7;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_f$7_onReceive_a27158d8c1d3f97e55f969d69d3af9d4(context, intent);
        instance.stopMeasure("Lcom/dralatec/traceback/i/f$7;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
