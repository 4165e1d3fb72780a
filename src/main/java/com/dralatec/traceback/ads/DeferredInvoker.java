/*
 * Completion callback that renders a template with itself placed in front of a shared argument
 * list, then removes itself so the list is left as it was.
 */
package com.dralatec.traceback.ads;

import java.util.List;

final class DeferredInvoker implements Callback3 {
    private VariableScope scope;
    private MessageTemplate template;
    private MediaListenerFactory factory;
    private List args;
    private AdHandlersListener listener;

    DeferredInvoker(MediaListenerFactory mediaListenerFactory, List args, MessageTemplate template, VariableScope scope, AdHandlersListener handlers) {
        this.factory = mediaListenerFactory;
        this.args = args;
        this.template = template;
        this.scope = scope;
        this.listener = handlers;
    }

    @Override
    public final void onComplete() {
        // The insert and the removal must pair. The list is changed in place, so a render that
        // throws leaves this object at index 0.
        this.args.add(0, this);
        this.template.render(this.scope, this.listener, this.args);
        this.args.remove(0);
    }
}
