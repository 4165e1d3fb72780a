/*
 * start posts a poll one second later. Each poll asks the subclass's isAppInFront and re-posts
 * itself while running is set. Only a change from the last seen state reaches the tracker, as
 * onForeground or onBackground. stop clears running and removes any pending poll.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * While started (after an activity paused), checks every second whether the app is still in
 * front, and tells the lifecycle tracker when it leaves the front and when it comes back.
 */
abstract class TaskPoller {

    private static final long INTERVAL_MS = 1000L;

    final Context context;
    private final LifecycleTracker tracker;
    /**
     * Bound to the main looper, so polls run on the main thread whichever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private boolean inFront = true;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // A poll that was already dispatched when stop ran sees running false and does not
            // re-post.
            if (!running) return;
            try {
                boolean front = isAppInFront();
                // Repeated polls with the same answer stay silent: front, front, back, back gives
                // one onBackground.
                if (front != inFront) {
                    inFront = front;
                    if (front) tracker.onForeground();
                    else tracker.onBackground();
                }
            } catch (Throwable e) {
                // Errors are logged, not thrown. The re-post below is outside the try, so polling
                // continues.
                TraceLogger.logError(TaskPoller.class.getSimpleName(), String.valueOf(context), e, false);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    TaskPoller(Context context, LifecycleTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    /** Whether one of the app's tasks is in front now. */
    abstract boolean isAppInFront();

    final synchronized void start() {
        // Calling start again while running does not post a second poll chain.
        if (running) return;
        running = true;
        // The app counts as in front on start, so the first poll reports only a move to the
        // background.
        inFront = true;
        handler.postDelayed(poll, INTERVAL_MS);
    }

    final synchronized void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }
}
