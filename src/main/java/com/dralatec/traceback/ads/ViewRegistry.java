/*
 * Fans attach and detach events out to every ViewTracker. The registry subscribes to ViewWatcher
 * only while at least one tracker is registered.
 */
package com.dralatec.traceback.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered ViewTracker when a window view is attached or detached (through the
 * ViewWatcher, which it listens to while any tracker is registered).
 */
final class ViewRegistry implements ViewListener {

    private static ViewRegistry instance;

    private final List<ViewTracker> trackers = new ArrayList<ViewTracker>();

    private ViewRegistry() {
    }

    static synchronized ViewRegistry getInstance() {
        if (instance == null) instance = new ViewRegistry();
        return instance;
    }

    /**
     * A tracker that is already present is ignored. The subscription is made only when the count
     * goes from zero to one, so it is never doubled.
     */
    synchronized void add(ViewTracker tracker) {
        if (trackers.contains(tracker)) return;
        trackers.add(tracker);
        if (trackers.size() == 1) ViewWatcher.getInstance().addListener(this);
    }

    /**
     * Removing an unknown tracker does nothing. The subscription ends when the last tracker
     * leaves.
     */
    synchronized void remove(ViewTracker tracker) {
        if (!trackers.remove(tracker)) return;
        if (trackers.isEmpty()) ViewWatcher.getInstance().removeListener(this);
    }

    /**
     * The list is copied under the lock so callbacks run unlocked, and a tracker may add or remove
     * itself during a callback without disturbing the loop.
     */
    private synchronized List<ViewTracker> snapshot() {
        return new ArrayList<ViewTracker>(trackers);
    }

    @Override
    public void onViewAttached(View view) {
        for (ViewTracker tracker : snapshot()) tracker.onViewAttached(view);
    }

    @Override
    public void onViewDetached(View view) {
        for (ViewTracker tracker : snapshot()) tracker.onViewDetached(view);
    }
}
