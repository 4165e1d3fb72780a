/*
 * Application class that sets up multidex in attachBaseContext. In onCreate it runs the SafeDK
 * hook, the base Application setup, then Traceback initialisation with a domain taken from a
 * string resource, and finally clears the application launch flag in StartTimeStats.
 */
package com.caltabex.astove.wbb;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.caltabex.astoveeu.wbb.R;
import com.dralatec.traceback.ads.TracebackImpl;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class StzApplication extends Application {
    /**
     * Static hop that lets the instrumented onCreate reach Application.onCreate through
     * callSuperOnCreate.
     */
    public static void safedk_StzApplication_onCreate_c8565786b77c14dd41f2465196ea152f(StzApplication application) {
        application.callSuperOnCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        try{
            super.attachBaseContext(base);
        }catch (Exception e){
            
        }finally {
            // Because this sits in finally, MultiDex.install runs even when the base attach
            // throws, and that exception is swallowed.
            MultiDex.install(this);
        }
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/caltabex/astove/wbb/StzApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_StzApplication_onCreate_c8565786b77c14dd41f2465196ea152f(this);
        TracebackImpl.getInstance().initialize(this, getString(R.string.dralatec_auth_domain));
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.Application);
    }

    private void callSuperOnCreate() {
        super.onCreate();
    }
}
