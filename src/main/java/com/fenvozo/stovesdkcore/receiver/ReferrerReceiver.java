/*
 * Listens for the install-referrer broadcast, URL-decodes its "referrer" extra as UTF-8 and saves
 * the result through StoveShare.setReferrerInfo. Intents with another action, or with no referrer
 * extra, are ignored, and any exception thrown while handling one is caught.
 */
package com.fenvozo.stovesdkcore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.net.URLDecoder;

public class ReferrerReceiver extends BroadcastReceiver {
    private final static String TAG = "ReferrerReceiver";

    public ReferrerReceiver() {
        StoveLogger.i(null, "ReferrerReceiver.ReferrerReceiver()");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StoveLogger.i(TAG, "onReceive()");
        try {
            if(intent != null) {
                if(intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                    String rawReferrer = intent.getStringExtra("referrer");
                    StoveLogger.i(TAG, "rawReferrer = " + rawReferrer);
                    if(rawReferrer != null) {
                        // Percent escapes are decoded and '+' becomes a space, so
                        // "utm_source%3Dapp+store" is stored as "utm_source=app store".
                        String referrer = URLDecoder.decode(rawReferrer, "UTF-8");
                        StoveLogger.i(TAG, "referrer = " + referrer);
                        StoveShare.setReferrerInfo(context, referrer);
                    }
                }
            }

        } catch(Exception e) {

        }
    }
}
