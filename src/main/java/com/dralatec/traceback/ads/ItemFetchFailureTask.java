/*
 * Failure reply for a fetch: it gives the outer task's callback a fresh empty list, so the
 * callback gets a list rather than nothing.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;

final class ItemFetchFailureTask extends SafeRunnable {
    /**
     * the outer class
     */
    private ItemFetchTask outer;

    ItemFetchFailureTask(ItemFetchTask outer) {
        this.outer = outer;
    }

    @Override
    public final void safeRun() {
        outer.callback.onItems(new ArrayList<JsonHolder>());
    }
}
