/*
 * Entry point of the info hook chain: running it has the handler's agent install a forwarding
 * listener tied to this task. That task's handler and originalListener then serve every later info
 * event.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Replaces the player's info listener with a forwarding wrapper while keeping the original in
 * originalListener.
 */
final class MediaInfoHookTask extends SafeRunnable {
	final AbstractAdsHandler handler;
	final MediaPlayer.OnInfoListener originalListener;
	private MediaPlayer mediaPlayer;

	MediaInfoHookTask(AbstractAdsHandler handler, MediaPlayer mediaPlayer, MediaPlayer.OnInfoListener originalListener) {
		this.handler = handler;
		this.mediaPlayer = mediaPlayer;
		this.originalListener = originalListener;
	}

	/**
	 * Runs when this task executes, not at construction.
	 */
	@Override
	public final void safeRun() {
		handler.getAgent().replaceOnMediaInfoListener(mediaPlayer, new MediaInfoForwardingListener(this));
	}
}
