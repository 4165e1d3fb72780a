/*
 * Turns confirmed single taps into template renders, with this wrapper and the motion event ahead
 * of the stored handler arguments.
 */
package com.dralatec.traceback.ads;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;

final class GestureWrapper extends GestureDetector.SimpleOnGestureListener {
    /**
     * Package-visible so GestureRunnable can read them when a queued tap runs.
     */
    final MessageTemplate template;
    final VariableScope scope;
    final AdHandlersListener listener;
    private List handlerArgs;
    private MediaListenerFactory factory;
    private boolean runDirect;

    GestureWrapper(MediaListenerFactory gestureWrapperLamda, List args, boolean runDirect, MessageTemplate template, VariableScope scope, AdHandlersListener handlers) {
        this.factory = gestureWrapperLamda;
        this.handlerArgs = args;
        this.runDirect = runDirect;
        this.template = template;
        this.scope = scope;
        this.listener = handlers;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        List args = MediaListenerFactory.concatArgs(this.handlerArgs, new Object[]{this, motionEvent});
        boolean doSync = this.runDirect;
        if (doSync) {
            // Only the direct path can report the tap as consumed, by returning the render
            // result's boolean. The queued path returns false because the template has not run
            // yet.
            return this.template.render(this.scope, this.listener, args).toBoolean();
        }
        this.listener.runOnConnectorThread(new GestureRunnable(this, args));
        return false;
    }
}
