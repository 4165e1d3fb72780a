/*
 * Success reply for a fetch: it passes the list it was built with, by reference and unchecked, to
 * the outer task's callback.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

final class ItemFetchResultTask extends SafeRunnable {
    /**
     * the outer class
     */
    private ItemFetchTask outer;
    /**
     * return as a list
     */
    private List items;

    ItemFetchResultTask(ItemFetchTask outer, List items) {
        this.outer = outer;
        this.items = items;
    }

    @Override
    public final void safeRun() {
        outer.callback.onItems(items);
    }
}
