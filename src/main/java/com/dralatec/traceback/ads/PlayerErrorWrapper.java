/*
 * Info handler installed by non-direct bindPlayerError calls, which reposts each event to the
 * connector thread as a PlayerErrorRunnable.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

final class PlayerErrorWrapper implements InfoListenerWrapper.InfoHandler {
    final InfoListenerWrapper.InfoHandler handler;
    private MediaListenerFactory factory;
    private AdHandlersListener listener;

    PlayerErrorWrapper(MediaListenerFactory mediaListenerFactory, AdHandlersListener ads, InfoListenerWrapper.InfoHandler handler) {
        this.factory = mediaListenerFactory;
        this.listener = ads;
        this.handler = handler;
    }

    @Override
    public final boolean handleInfo(InfoListenerWrapper wrapper, MediaPlayer player, int what, int extra) {
        this.listener.runOnConnectorThread(new PlayerErrorRunnable(this, wrapper, player, what, extra));
        // The wrapped handler has not run yet, so the player always receives false, whatever the
        // handler later returns.
        return false;
    }
}
