/*
 * Prepared handler installed by non-direct bindPlayerStart calls. Each prepared event is reposted
 * to the connector thread as a PlayerStartRunnable rather than handled on the delivering thread.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

final class PlayerStartWrapper implements PreparedListenerWrapper.PreparedHandler {
    final PreparedListenerWrapper.PreparedHandler handler;
    private AdHandlersListener listener;
    private MediaListenerFactory factory;

    PlayerStartWrapper(MediaListenerFactory mediaListenerFactory, AdHandlersListener ads, PreparedListenerWrapper.PreparedHandler handler) {
        this.factory = mediaListenerFactory;
        this.listener = ads;
        this.handler = handler;
    }

    @Override
    public final void handlePrepared(PreparedListenerWrapper playerStart, MediaPlayer media) {
        this.listener.runOnConnectorThread(new PlayerStartRunnable(this, playerStart, media));
    }
}
