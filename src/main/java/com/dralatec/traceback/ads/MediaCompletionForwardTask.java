/*
 * Final step of the completion hook chain: it reaches the original listener through owner and its
 * hook task, and calls it with the player captured when the event fired.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Runs the original completion listener later on the connector thread, with the player reported by
 * the wrapper.
 */
final class MediaCompletionForwardTask extends SafeRunnable {
	private MediaCompletionForwardingListener owner;
	private MediaPlayer mediaPlayer;
	MediaCompletionForwardTask(MediaCompletionForwardingListener owner, MediaPlayer mediaPlayer) {
		this.owner = owner;
		this.mediaPlayer = mediaPlayer;
	}
	@Override
	public final void safeRun() {
		owner.hookTask.originalListener.onCompletion(mediaPlayer);
	}
}
