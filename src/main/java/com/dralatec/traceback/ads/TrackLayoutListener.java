/*
 * Layout listener that asks the tracker for the view's web views on each layout, and hands over a
 * non-empty result.
 */
package com.dralatec.traceback.ads;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Set on a tracked view's root while its web views are not found yet (or when they are to be
 * looked for again on each layout): on a layout it tracks the web views then found.
 */
final class TrackLayoutListener<T> implements View.OnLayoutChangeListener {

    private final WebViewTracker<T> tracker;
    private final T view;

    TrackLayoutListener(WebViewTracker<T> tracker, T view) {
        this.tracker = tracker;
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            List<WebView> webViews = new ArrayList<WebView>();
            tracker.collectWebViews(view, webViews);
            // When nothing is found, the listener stays in place to try again at the next layout.
            if (webViews.isEmpty()) return;
            // Unless reloadOnLayout is set, the listener removes itself after its first success,
            // so setWebViews runs only once.
            if (!tracker.options.reloadOnLayout) v.removeOnLayoutChangeListener(this);
            tracker.setWebViews(view, webViews);
        } catch (Throwable e) {
            // Errors are logged and not thrown, so a failure stays out of the layout pass that
            // called the listener.
            TraceLogger.logError(TrackLayoutListener.class.getSimpleName(), String.valueOf(v), e, false);
        }
    }
}
