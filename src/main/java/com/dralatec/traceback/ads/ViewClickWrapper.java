/*
 * Click handler that reposts each click to the connector thread, where the wrapped handler
 * receives the same click wrapper and view. The anonymous task captures this reference rather than
 * storing fields.
 */
package com.dralatec.traceback.ads;

import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ViewClickWrapper implements ClickListenerWrapper.ClickHandler {
    final ClickListenerWrapper.ClickHandler handler;
    private AdHandlersListener listener;
    private MediaListenerFactory factory;

    ViewClickWrapper(MediaListenerFactory layoutAndClickLamda, AdHandlersListener ads, ClickListenerWrapper.ClickHandler handler) {
        this.factory = layoutAndClickLamda;
        this.listener = ads;
        this.handler = handler;
    }

    @Override
    public final void handleClick(ClickListenerWrapper wrapper, View view) {
        ViewClickWrapper viewClickWrapper = this;
        this.listener.runOnConnectorThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                viewClickWrapper.handler.handleClick(wrapper, view);
            }
        });
    }
}
