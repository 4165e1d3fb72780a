// Stand-in for AppsFlyer's SingleInstallBroadcastReceiver (INSTALL_REFERRER): keeps the
// "referrer" extra it receives, where AppsFlyerProperties.getReferrer reads it.
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SingleInstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra(AppsFlyerProperties.REFERRER);
        if (referrer != null) {
            context.getSharedPreferences(AppsFlyerProperties.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(AppsFlyerProperties.REFERRER, referrer).apply();
        }
    }
}
