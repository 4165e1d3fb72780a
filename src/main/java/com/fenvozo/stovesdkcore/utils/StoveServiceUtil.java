/*
 * Process-wide singleton that binds to HeartbeatService from the Application context and drives it
 * by calling its onStartCommand directly, with an intent carrying running and restore-billing
 * flags. The first enableHeartbeatService call only starts the bind. Commands are delivered only
 * on later calls, after mConnection has stored the service instance. destroyHeartbeatService
 * unbinds and calls onDestroy on the held instance, and the connection callbacks clear that
 * instance when the binding is lost.
 */
package com.fenvozo.stovesdkcore.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenvozo.stovesdkcore.service.HeartbeatService;

/**
 * Binds to the HeartbeatService and forwards start/stop commands to it.
 **/
public class StoveServiceUtil {
    private final String TAG = StoveServiceUtil.class.getSimpleName();

    /**
     * Set on the first onServiceConnected and cleared on disconnect, on binding death or on
     * unbind; unbindService is called only while it is true.
     */
    private boolean mIsBound = false;
    private HeartbeatService mHeartbeatService = null;

    /**
     * Created on the first getInstance() and kept for the life of the process.
     */
    private static StoveServiceUtil INSTANCE = null;

    private StoveServiceUtil() {
    }

    public static StoveServiceUtil getInstance() {
        if (INSTANCE == null) {
            StoveLogger.i(StoveServiceUtil.class.getSimpleName(), "get new instance!");
            INSTANCE = new StoveServiceUtil();
        }

        return INSTANCE;
    }

    /**
     * When no service instance is held yet, this call only binds and returns, so its isRunning and
     * needRestoreBillingInfo arguments are not delivered; the bind intent uses true for both.
     */
    public void enableHeartbeatService(Context context, boolean isRunning, boolean needRestoreBillingInfo) {
        StoveLogger.i(TAG, "enableHeartbeatService, isRunning : " + isRunning
                + ", canRestoreBilling : " + needRestoreBillingInfo + ", mHeartbeatService is null -> " + (mHeartbeatService == null));
        if (mHeartbeatService == null) {
            bindHeartbeatService(context);
            return;
        }
        // onStartCommand is invoked as a plain method call with -1 as both flags and start id, not
        // through the system.
        mHeartbeatService.onStartCommand(getServiceIntent(context, isRunning, needRestoreBillingInfo), -1, -1);
    }

    public void disableHeartbeatService(Context context) {
        StoveLogger.i(TAG, "disableHeartbeatService, mHeartbeatService is null -> " + (mHeartbeatService == null));
        if (mHeartbeatService == null)
            return;

        // Stopping is sent as isRunning false with restore-billing true; nothing happens when no
        // instance is held.
        mHeartbeatService.onStartCommand(getServiceIntent(context, false , true), -1, -1);
    }

    private void bindHeartbeatService(Context context) {
        StoveLogger.i(TAG, "bindHeartbeatService");

        if (context == null) {
            StoveLogger.i(TAG, "bindHeartbeatService(), context is null!");
            return;
        }

        // Only an Application context is accepted, so the binding is not tied to one Activity's
        // lifetime; any other context leaves the service unbound.
        if (!(context instanceof Application)) {
            StoveLogger.i(TAG, "bindHeartbeatService(), context is not ApplicationContext!");
            return;
        }

        // isHeartbeatServiceAlive is evaluated only for this log line; the bind happens whatever
        // it returns.
        StoveLogger.i(TAG, "bindHeartbeatService(), isHeartbeatServiceAlive : " +  isHeartbeatServiceAlive(context));
        // BIND_AUTO_CREATE makes the system create the service if it is not already running.
        context.bindService(getServiceIntent(context, true, true), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void destroyHeartbeatService(Context context){
        unbindHeartbeatService(context);
    }

    private void unbindHeartbeatService(Context context) {
        StoveLogger.i(TAG, "unbindHeartbeatService");

        if (context == null) {
            StoveLogger.i(TAG, "unbindHeartbeatService(), context is null!");
            return;
        }

        if (!(context instanceof Application)) {
            StoveLogger.i(TAG, "unbindHeartbeatService(), context is not ApplicationContext!");
            return;
        }

        // Unbinding and the direct onDestroy call are independent: the held instance is destroyed
        // and cleared even when the bound flag is already false.
        if (mIsBound) {
            StoveLogger.i(TAG, "do unbindService! mConnection is null ? ->  " + (mConnection == null));
            context.unbindService(mConnection);
            mIsBound = false;
        }

        if(null != mHeartbeatService) {
            mHeartbeatService.onDestroy();
            mHeartbeatService = null;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            StoveLogger.i(TAG, "onServiceConnected, componentName : " + componentName);
            // The binder is cast to HeartbeatService.LocalBinder, so the service is expected in
            // the same process; from here on, enable and disable calls reach it.
            mHeartbeatService = ((HeartbeatService.LocalBinder) service).getService();
            if (!mIsBound) {
                StoveLogger.d(TAG, "First bound");
                mIsBound = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            StoveLogger.i(TAG, "onServiceDisconnected, componentName : " + componentName);
            // Dropping the instance on disconnect or binding death makes the next
            // enableHeartbeatService call bind again.
            mHeartbeatService = null;
            mIsBound = false;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            StoveLogger.i(TAG, "onBindingDied, name : " + name);
            mHeartbeatService = null;
            mIsBound = false;
        }
    };

    private Intent getServiceIntent(Context context, boolean isRunning, boolean needRestoreBillingInfo) {
        Intent intent = new Intent(context, HeartbeatService.class);
        intent.putExtra("EXTRA:service_running", isRunning);
        intent.putExtra("EXTRA:restore_billing", needRestoreBillingInfo);

        return intent;
    }

    public boolean isHeartbeatServiceAlive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE keeps the list from being truncated, and entries are matched by fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (HeartbeatService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
