/*
 * Deferred task queued by ViewLayoutChangeListener that renders that listener's template with its
 * scope and listener, using the arguments captured when the layout changed.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

final class LayoutChangeRunnable extends SafeRunnable {
    private ViewLayoutChangeListener owner;
    private List args;

    LayoutChangeRunnable(ViewLayoutChangeListener layoutChangeListener, List list) {
        this.owner = layoutChangeListener;
        this.args = list;
    }

    @Override
    public final void safeRun() {
        this.owner.template.render(this.owner.scope, this.owner.listener, this.args);
    }
}
