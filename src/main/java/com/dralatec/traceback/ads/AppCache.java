/*
 * Keeps one process-wide table of receivers and their filters, and fans each sent intent out to
 * every receiver whose filter has the intent's action. Registering, unregistering and matching
 * share the singleton's lock. sendBroadcast copies the matching receivers under that lock, then
 * posts each delivery to the main looper, so onReceive always runs on the main thread and never
 * inside the sender's call.
 */
package com.dralatec.traceback.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Broadcasts inside the app only: each intent sent reaches, on the main thread, the receivers
 * registered here whose filter takes its action.
 */
final class AppCache {

    private static AppCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is kept, so matches are posted in registration order; registering a receiver
     * again replaces its filter.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<BroadcastReceiver, IntentFilter>();

    private AppCache(Context context) {
        this.context = context;
    }

    static synchronized AppCache getInstance(Context context) {
        // The application context is stored, so an activity passed in is not held by the
        // singleton.
        if (instance == null) instance = new AppCache(context.getApplicationContext());
        return instance;
    }

    synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    void sendBroadcast(final Intent intent) {
        List<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
                if (entry.getValue().hasAction(intent.getAction())) targets.add(entry.getKey());
            }
        }
        // Posting happens after the lock is released, so onReceive may register or unregister; a
        // receiver removed after the copy still gets this intent.
        for (final BroadcastReceiver receiver : targets) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onReceive(context, intent);
                }
            });
        }
    }
}
