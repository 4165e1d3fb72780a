/*
 * View filter that runs the template in the listener's scope each time a view is tested.
 */
package com.dralatec.traceback.ads;

import android.view.View;

import java.util.Collections;

/**
 * Accepts a View when the script template, run in the listener's scope with the view as its
 * argument, answers true.
 */
final class TemplateViewFilter implements ViewFilter {
    private final AdHandlersListener listener;
    private final MessageTemplate template;

    TemplateViewFilter(AdHandlersListener listener, MessageTemplate template) {
        this.listener = listener;
        this.template = template;
    }

    @Override
    public boolean matches(View view) {
        // The view is the template's only argument, and the listener's jsonStore is the scope it
        // runs in. The rendered value's toBoolean is the answer.
        return template.render(listener.jsonStore, listener, Collections.<Object>singletonList(view)).toBoolean();
    }
}
