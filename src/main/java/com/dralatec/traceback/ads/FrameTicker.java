/*
 * Drives a loop on the main thread that calls onComplete on every registered FrameListener once
 * per tick. Ticks are chained through Choreographer frame callbacks on API 16 and up, or through a
 * 50 ms delayed post below that, and they continue while the scheduled flag stays set.
 * startListening hooks lifecycle events: going to the background clears the flag so the loop ends
 * at its next tick, and returning to the foreground restarts it. Listener changes are posted to
 * the main thread, so they never land in the middle of a tick's iteration.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.dralatec.traceback.SafeRunnable;

import java.util.HashSet;
import java.util.Set;

public final class FrameTicker {
    /**
     * True while a tick is pending; a tick that finds it false ends the loop.
     */
    boolean scheduled;
    Set<FrameListener> listeners;
    /**
     * Reused from frame to frame, and reset to null when the loop ends so that a restart wraps its
     * new tick runnable.
     */
    Choreographer.FrameCallback frameCallback;
    Handler mainHandler;
    private AppStateListener lifecycleCallback;
    private static FrameTicker instance;

    public static synchronized FrameTicker getInstance() {
        if (instance == null) {
            instance = new FrameTicker();
        }
        return instance;
    }

    private FrameTicker() {
        listeners = new HashSet<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registers the lifecycle callbacks only once; later calls do nothing. The first scheduleFrame
     * does nothing if no listener exists yet, and addListener starts the loop later.
     */
    public synchronized void startListening() {
        if (lifecycleCallback == null) {
            final FrameTicker ticker = this;
            lifecycleCallback = new AppStateListener() {
                @Override
                public void onAppSentToBackground(Activity activity) {
                    ticker.clearScheduled();
                }

                @Override
                public void onAppReturnedToForeground(Activity activity) {
                    ticker.scheduleFrame();
                }
            };
            LifecycleTracker.getInstance().addListener(lifecycleCallback);
            scheduleFrame();
        }
    }

    /**
     * The add runs on the main thread, then scheduleFrame starts ticking if the loop is idle; its
     * own guard stops a second loop from starting.
     */
    public void addListener(final FrameListener listener) {
        final FrameTicker ticker = this;
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                synchronized (ticker) {
                    listeners.add(listener);
                    ticker.scheduleFrame();
                }
            }
        });
    }

    /**
     * Removing the last listener leaves scheduled set, so ticks keep running over an empty set
     * until the app goes to the background.
     */
    public void removeListener(final FrameListener listener) {
        final FrameTicker ticker = this;
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                synchronized (ticker) {
                    listeners.remove(listener);
                }
            }
        });
    }

    private synchronized void scheduleFrame() {
        // Returning early while a tick is pending keeps repeated calls from stacking parallel
        // loops.
        if (scheduled || listeners.isEmpty()) {
            return;
        }
        scheduled = true;
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                synchronized (FrameTicker.this) {
                    if (scheduled) {
                        for (FrameListener listener : listeners) {
                            listener.onComplete();
                        }
                        if (Build.VERSION.SDK_INT >= 16) {
                            // this is the tick runnable itself; the frame callback reruns it, so
                            // each frame runs one tick and posts the next.
                            final Runnable tick = this;
                            if (frameCallback == null) {
                                frameCallback = new Choreographer.FrameCallback() {
                                    @Override
                                    public void doFrame(long frameTimeNanos) {
                                        tick.run();
                                    }
                                };
                            }
                            Choreographer.getInstance().postFrameCallback(frameCallback);
                        } else {
                            mainHandler.postDelayed(this, 50); // 20fps
                        }
                    } else {
                        // The loop stops here without reposting; the next scheduleFrame posts a
                        // fresh tick, and that tick builds a new frame callback.
                        frameCallback = null;
                    }
                }
            }
        });
    }

    private synchronized void clearScheduled() {
        scheduled = false;
    }
}
