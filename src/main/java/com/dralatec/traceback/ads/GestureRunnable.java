/*
 * Deferred task that renders the owning GestureWrapper's template with its scope and listener,
 * using the argument list captured at tap time.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

final class GestureRunnable extends SafeRunnable {
    private List args;
    private GestureWrapper owner;

    GestureRunnable(GestureWrapper gestureWrapper, List args) {
        this.owner = gestureWrapper;
        this.args = args;
    }

    @Override
    public final void safeRun() {
        this.owner.template.render(this.owner.scope, this.owner.listener, this.args);
    }
}
