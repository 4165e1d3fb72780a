/*
 * Touch handler that reposts each touch to the connector thread, where the wrapped handler
 * receives the same touch listener, view and event.
 */
package com.dralatec.traceback.ads;

import android.view.MotionEvent;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class TouchWrapper implements MediaTouchListener.TouchHandler {
    final MediaTouchListener.TouchHandler handler;
    private MediaListenerFactory factory;
    private AdHandlersListener listener;

    TouchWrapper(MediaListenerFactory layoutAndClickLamda, AdHandlersListener ads, MediaTouchListener.TouchHandler handler) {
        this.factory = layoutAndClickLamda;
        this.listener = ads;
        this.handler = handler;
    }

    @Override
    public final boolean handleTouch(MediaTouchListener touchListener, View view, MotionEvent event) {
        TouchWrapper touchWrapper = this;
        this.listener.runOnConnectorThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                touchWrapper.handler.handleTouch(touchListener, view, event);
            }
        });
        // Returns false at once because the handler has not run yet, so the touch is reported as
        // not consumed whatever the handler answers.
        return false;
    }
}
