/*
 * Attaches an optional overlay layout to a view group and leaves the given layout-change listener
 * registered on that group exactly once.
 */
package com.dralatec.traceback.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Runnable class that adds an overlay to a view group.
 */
final class OverlayAttachRunnable implements Runnable {
    private View.OnLayoutChangeListener listener;
    private TouchTracker tracker;
    private ViewGroup group;
    private RelativeLayout layout;
    OverlayAttachRunnable(TouchTracker tracker2, ViewGroup viewGroup, RelativeLayout relativeLayout, View.OnLayoutChangeListener onLayoutChangeListener) {
        this.tracker = tracker2;
        this.group = viewGroup;
        this.layout = relativeLayout;
        this.listener = onLayoutChangeListener;
    }

    @Override
    public final void run() {
        // -1 is MATCH_PARENT, so the overlay fills the group in both dimensions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        if (this.layout != null) {
            this.group.addView(this.layout, params);
        }
        // Removing before adding keeps a single registration even if this runs again, since
        // removing an absent listener does nothing. A second run with the same non-null layout
        // fails in addView, because that layout already has a parent.
        this.group.removeOnLayoutChangeListener(this.listener);
        this.group.addOnLayoutChangeListener(this.listener);
    }
}
