/*
 * Queued work that, when run, passes a captured WebView list to reloadWebViews on the LayoutSync's
 * outer object.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

final class ReloadRunnable extends SafeRunnable {

    private LayoutSync outer;
    private List webViews;

    ReloadRunnable(LayoutSync outer, List webViews) {
        super();
        this.outer = outer;
        this.webViews = webViews;
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public final void safeRun() {
        outer.outer.reloadWebViews(webViews);
    }
}
