/*
 * Runnable that, when run, first gives the tracker the view's web-view list and then passes the
 * details together with the first web view to passChecked. It holds its four references unchanged
 * from construction until it runs.
 */
package com.dralatec.traceback.ads;

import android.webkit.WebView;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

import org.json.JSONObject;

/** Tracks a view's web views later on the main thread, then passes the page on. */
final class PendingTrackRunnable<T> extends SafeRunnable {

    private final WebViewTracker<T> tracker;
    private final T view;
    private final List<WebView> webViews;
    private final JSONObject details;

    PendingTrackRunnable(WebViewTracker<T> tracker, T view, List<WebView> webViews, JSONObject details) {
        this.tracker = tracker;
        this.view = view;
        this.webViews = webViews;
        this.details = details;
    }

    @Override
    public void safeRun() {
        tracker.setWebViews(view, webViews);
        // The list must hold at least one web view, because get(0) fails on an empty list.
        // setWebViews has already run, so passChecked sees the tracker holding this list.
        tracker.passChecked(details, webViews.get(0), view);
    }
}
