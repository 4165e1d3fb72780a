/*
 * getInstance lazily creates one shared object under the class lock. start and shutdown flip its
 * started flag under the object's own lock, and each may be called again in any order.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

/**
 * The app's event storage: started first thing by TracebackImpl's StartRunnable and shut down
 * when the SDK closes.
 */
final class EventStorage {

    private static EventStorage instance;

    private boolean started;

    static synchronized EventStorage getInstance(Context context) {
        if (instance == null) instance = new EventStorage();
        return instance;
    }

    synchronized void start() {
        started = true;
    }

    synchronized void shutdown() {
        started = false;
    }
}
