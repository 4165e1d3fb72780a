/*
 * Subclasses implement onEvent. The base only holds a receiver, null until setBroadcastReceiver is
 * called, so whoever registered the event can unregister it later.
 */
package com.dralatec.traceback;

import android.content.BroadcastReceiver;

import org.json.JSONObject;

/**
 * A handler for one in-app event; the receiver it was registered with is kept so it can be
 * unregistered.
 */
public abstract class LocalEvent {

    private BroadcastReceiver broadcastReceiver;

    public abstract void onEvent(JSONObject message, Object... data);

    public void setBroadcastReceiver(BroadcastReceiver receiver) {
        this.broadcastReceiver = receiver;
    }

    public BroadcastReceiver getBroadcastReceiver() {
        return broadcastReceiver;
    }
}
