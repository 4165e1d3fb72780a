// Stand-in for SafeDK's thread reports: it reports nothing.
package com.safedk.android.internal.partials;

public class ThreadBridge {
    public static void sendThreadReport(String sdkPackage) {
    }
}
