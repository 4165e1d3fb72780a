/*
 * Main-thread half of a count request: it carries the number read on the worker thread and hands
 * it to the outer task's callback.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class ItemCountResultTask extends SafeRunnable {
    /**
     * the outer class
     */
    private ItemCountTask outer;
    /**
     * number of stored items
     */
    private int count;

    ItemCountResultTask(ItemCountTask outer, int count) {
        this.outer = outer;
        this.count = count;
    }

    @Override
    public final void safeRun() {
        outer.callback.onCount(count);
    }
}
