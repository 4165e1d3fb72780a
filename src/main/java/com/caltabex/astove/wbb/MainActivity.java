/*
 * Launcher activity built on the Stove Unity activity that logs each lifecycle call through SafeDK
 * and marks the launcher launch window in StartTimeStats. onCreate sets launching to true before
 * the base setup runs, and onStart or onDestroy clears it after their base calls.
 */
package com.caltabex.astove.wbb;

import android.os.Bundle;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;
import com.caltabex.plugins.stove.StoveUnityActivity;

public class MainActivity extends StoveUnityActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/caltabex/astove/wbb/MainActivity;->onCreate(Landroid/os/Bundle;)V");
        StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.LauncherActivity);
        // Load AsyncTask on the main thread before the activity starts
        try
        {
            // Only the class-loading side effect matters here, and any Throwable is ignored so
            // that a failed lookup cannot stop super.onCreate.
            Class<?> asyncTaskClass = Class.forName("android.os.AsyncTask");
        }
        catch (Throwable ignore)
        {
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/caltabex/astove/wbb/MainActivity;->onDestroy()V");
        super.onDestroy();
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    @Override
    protected void onStart() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/caltabex/astove/wbb/MainActivity;->onStart()V");
        super.onStart();
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

}
