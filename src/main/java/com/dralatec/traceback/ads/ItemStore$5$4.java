package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

final class ItemStore$5$4 extends SafeRunnable {
    /**
     * the outer class
     */
    private ItemStore$5 outer;
    /**
     * number of stored items
     */
    private int count;

    ItemStore$5$4(ItemStore$5 outer, int count) {
        this.outer = outer;
        this.count = count;
    }

    @Override
    public final void safeRun() {
        outer.callback.onCount(count);
    }
}
