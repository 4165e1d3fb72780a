/*
 * Receives install-referrer broadcasts, URL-decodes the referrer extra and stores it through
 * StoveShare. Two static helpers write a debug trace before reading the intent's action or a
 * string extra, and return an object from DexBridge.generateEmptyObject instead when the intent is
 * null.
 */
package com.fenvozo.stovesdkcore.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.net.URLDecoder;

public class StoveCoreReceiver extends BroadcastReceiver {
    private static final String TAG = "StoveCoreReceiver";

    public StoveCoreReceiver() {
        StoveLogger.i(null, "StoveCoreReceiver()");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StoveLogger.i(TAG, "onReceive()");

        if (intent != null) {
            try {
                // Any other broadcast action is ignored. If getAction returns null, the equals
                // call throws, and that exception is caught and logged below.
                if (safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(intent).equals("com.android.vending.INSTALL_REFERRER")) {
                    String referrer = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(intent, "referrer");
                    StoveLogger.i(TAG, "rawReferrer = " + referrer);
                    if (referrer != null) {
                        // Decoding as UTF-8 turns escapes back into characters, so
                        // "utm_source%3Dx" becomes "utm_source=x". Malformed escapes throw and are
                        // caught below.
                        referrer = URLDecoder.decode(referrer, "UTF-8");
                        StoveLogger.i(TAG, "referrer = " + referrer);
                        StoveShare.setReferrerInfo(context, referrer);
                    }
                }
            } catch (Exception e) {
                // Every failure is swallowed and logged only at info level, so the broadcast never
                // crashes the receiver.
                StoveLogger.i(TAG, e.toString());
            }
        }
    }

    /**
     * Delegates to Intent.getAction after a debug log; the null-intent branch avoids dereferencing
     * null.
     */
    public static String safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    /**
     * Same pattern as the action helper, reading the named string extra.
     */
    public static String safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getStringExtra(name);
    }
}
