package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

final class ItemStore$3$4 extends SafeRunnable {
    /**
     * the outer class
     */
    private ItemStore$3 outer;
    /**
     * return as a list
     */
    private List items;

    ItemStore$3$4(ItemStore$3 outer, List items) {
        this.outer = outer;
        this.items = items;
    }

    @Override
    public final void safeRun() {
        outer.callback.onItems(items);
    }
}
