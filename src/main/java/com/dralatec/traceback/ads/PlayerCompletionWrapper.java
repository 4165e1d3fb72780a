/*
 * Completion callback that does no work itself. Each completion is reposted to the connector
 * thread as a PlayerCompletionRunnable, which then calls the wrapped handler; bindPlayerCompletion
 * installs it for non-direct binds.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

final class PlayerCompletionWrapper implements MediaCompletionListener.CompletionCallback {
    /**
     * Package-visible so PlayerCompletionRunnable can reach the wrapped callback.
     */
    final MediaCompletionListener.CompletionCallback handler;
    private AdHandlersListener listener;
    private MediaListenerFactory factory;

    PlayerCompletionWrapper(MediaListenerFactory mediaListenerFactory, AdHandlersListener ads, MediaCompletionListener.CompletionCallback completionCallback) {
        this.factory = mediaListenerFactory;
        this.listener = ads;
        this.handler = completionCallback;
    }

    @Override
    public final void onPlayerCompleted(MediaCompletionListener completionListener, MediaPlayer media) {
        this.listener.runOnConnectorThread(new PlayerCompletionRunnable(this, completionListener, media));
    }
}
