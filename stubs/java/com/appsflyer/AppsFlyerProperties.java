// Stand-in for AppsFlyer's AppsFlyerProperties: getReferrer answers the install referrer that
// SingleInstallBroadcastReceiver kept (null when none was received).
package com.appsflyer;

import android.content.Context;

public class AppsFlyerProperties {
    static final String PREFS = "appsflyer-data";
    static final String REFERRER = "referrer";

    private static final AppsFlyerProperties INSTANCE = new AppsFlyerProperties();

    public static AppsFlyerProperties getInstance() {
        return INSTANCE;
    }

    public String getReferrer(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REFERRER, null);
    }
}
