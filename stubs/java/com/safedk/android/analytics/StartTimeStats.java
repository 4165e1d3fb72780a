// Stand-in for SafeDK's start-time statistics: it measures nothing.
package com.safedk.android.analytics;

public class StartTimeStats {
    public enum LaunchStatus { Application, LauncherActivity }

    private static final StartTimeStats instance = new StartTimeStats();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public void startMeasure(String sdk, String key) {
    }

    public void stopMeasure(String key) {
    }

    public void setLaunching(boolean launching, LaunchStatus status) {
    }
}
