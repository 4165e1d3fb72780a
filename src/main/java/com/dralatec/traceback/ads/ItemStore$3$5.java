package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;

final class ItemStore$3$5 extends SafeRunnable {
    /**
     * the outer class
     */
    private ItemStore$3 outer;

    ItemStore$3$5(ItemStore$3 outer) {
        this.outer = outer;
    }

    @Override
    public final void safeRun() {
        outer.callback.onItems(new ArrayList<JsonHolder>());
    }
}
