/*
 * Seek-complete handler that reposts each event to the connector thread, where the wrapped handler
 * receives the same seek listener and player.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class PreparedWrapper implements MediaSeekListener.SeekHandler {
    private AdHandlersListener listener;
    final MediaSeekListener.SeekHandler handler;
    private MediaListenerFactory factory;

    PreparedWrapper(MediaListenerFactory layoutAndClickLamda, AdHandlersListener ads, MediaSeekListener.SeekHandler handler) {
        this.factory = layoutAndClickLamda;
        this.listener = ads;
        this.handler = handler;
    }

    @Override
    public final void handleSeekComplete(MediaSeekListener seekListener, MediaPlayer player) {
        // The anonymous task captures this reference and the effectively final parameters, so it
        // needs no fields of its own.
        PreparedWrapper preparedWrapper = this;
        this.listener.runOnConnectorThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                preparedWrapper.handler.handleSeekComplete(seekListener, player);
            }
        });
    }
}
