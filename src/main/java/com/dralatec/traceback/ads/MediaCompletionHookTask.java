/*
 * Entry point of the completion hook chain. Running it makes the handler's agent install a
 * forwarding listener that keeps this task. Each later completion then posts through this task's
 * handler and ends at its originalListener.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Swaps the player's completion listener for a forwarding wrapper; originalListener keeps the original so the
 * wrapper can still reach it.
 */
final class MediaCompletionHookTask extends SafeRunnable {
	final AbstractAdsHandler handler;
	final MediaPlayer.OnCompletionListener originalListener;
	private MediaPlayer mediaPlayer;

	MediaCompletionHookTask(AbstractAdsHandler handler, MediaPlayer mediaPlayer,
			MediaPlayer.OnCompletionListener originalListener) {
		this.handler = handler;
		this.mediaPlayer = mediaPlayer;
		this.originalListener = originalListener;
	}

	/**
	 * Runs as a task, so the replacement happens on whichever thread executes it, not at
	 * construction.
	 */
	@Override
	public final void safeRun() {
		handler.getAgent().replaceOnMediaCompletionListener(mediaPlayer, new MediaCompletionForwardingListener(this));
	}
}
