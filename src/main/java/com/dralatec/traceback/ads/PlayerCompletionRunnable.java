/*
 * Deferred task that passes a completion event to the callback wrapped by its
 * PlayerCompletionWrapper, along with the listener and player captured when the event was
 * reposted.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class PlayerCompletionRunnable extends SafeRunnable {
    private MediaPlayer player;
    private PlayerCompletionWrapper owner;
    private MediaCompletionListener completionListener;

    PlayerCompletionRunnable(PlayerCompletionWrapper playerCompletionWrapper, MediaCompletionListener completionListener, MediaPlayer media) {
        this.owner = playerCompletionWrapper;
        this.completionListener = completionListener;
        this.player = media;
    }

    @Override
    public final void safeRun() {
        this.owner.handler.onPlayerCompleted(this.completionListener, this.player);
    }
}
