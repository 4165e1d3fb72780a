/*
 * Deferred task that calls the handler wrapped by a PlayerStartWrapper with the prepared-listener
 * wrapper and player captured when the event arrived.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class PlayerStartRunnable extends SafeRunnable {
    private PlayerStartWrapper owner;
    private MediaPlayer player;
    private PreparedListenerWrapper wrapper;

    PlayerStartRunnable(PlayerStartWrapper playerStartWrapper, PreparedListenerWrapper playerStart, MediaPlayer media) {
        this.owner = playerStartWrapper;
        this.wrapper = playerStart;
        this.player = media;
    }

    @Override
    public final void safeRun() {
        this.owner.handler.handlePrepared(this.wrapper, this.player);
    }
}
