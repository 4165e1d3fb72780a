/*
 * Deferred task that renders an attach-state template with the owning AttachStateListener's scope
 * and handlers object, using the argument list built when the event fired.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

final class AttachRunnable extends SafeRunnable {
    private List args;
    private MessageTemplate template;
    private AttachStateListener owner;

    AttachRunnable(AttachStateListener attachStateListener, MessageTemplate template, List args) {
        this.owner = attachStateListener;
        this.template = template;
        this.args = args;
    }

    @Override
    public final void safeRun() {
        this.template.render(this.owner.scope, this.owner.listener, this.args);
    }
}
