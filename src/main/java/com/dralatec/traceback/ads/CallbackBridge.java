/*
 * Implements MessageSink by posting each send to the listener's connector thread, where showAdUnit
 * gets the message type, both flags false, and the frame. send returns at once, and the frame list
 * is handed over by reference, so a later change by the caller is seen when the task runs.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

/**
 * Where a bridge sends what an ad SDK told it: each message runs, on the connector thread, the
 * listener's script entry of that name with the message's values.
 */
final class CallbackBridge implements MessageSink {

    private final AdHandlersListener listener;

    CallbackBridge(AdHandlersListener listener) {
        this.listener = listener;
    }

    @Override
    public void send(final String type, final List<Object> frame) {
        listener.runOnConnectorThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                listener.showAdUnit(type, false, false, frame);
            }
        });
    }
}
