/*
 * Entry point of the prepared hook chain: running it has the handler's agent install a forwarding
 * listener bound to this task. Later prepared events then post through handler and end at
 * originalListener.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Replaces the player's prepared listener with a forwarding wrapper and keeps the original in
 * originalListener.
 */
final class MediaPreparedHookTask extends SafeRunnable {
	final AbstractAdsHandler handler;
	final MediaPlayer.OnPreparedListener originalListener;
	private MediaPlayer mediaPlayer;

	MediaPreparedHookTask(AbstractAdsHandler handler, MediaPlayer mediaPlayer,
			MediaPlayer.OnPreparedListener originalListener) {
		this.handler = handler;
		this.mediaPlayer = mediaPlayer;
		this.originalListener = originalListener;
	}

	/**
	 * The agent does the swap when this task executes.
	 */
	@Override
	public final void safeRun() {
		handler.getAgent().replaceOnMediaPreparedListener(mediaPlayer, new MediaPreparedForwardingListener(this));
	}
}
