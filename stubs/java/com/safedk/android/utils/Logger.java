// Stand-in for SafeDK's logger (SafeDK instruments the app's SDK calls; it is outside code).
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
