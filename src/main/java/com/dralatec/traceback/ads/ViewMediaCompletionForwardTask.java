/*
 * Runnable that, on the connector thread, calls the original completion listener with the player
 * the completion came from.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Delivers a completion to the original listener on the connector thread.
 */
final class ViewMediaCompletionForwardTask extends SafeRunnable {
	private ViewMediaCompletionForwardingListener owner;
	private MediaPlayer mediaPlayer;
	ViewMediaCompletionForwardTask(ViewMediaCompletionForwardingListener owner, MediaPlayer mediaPlayer) {
		this.owner = owner;
		this.mediaPlayer = mediaPlayer;
	}
	@Override
	public final void safeRun() {
		// The original listener is reached through the forwarding listener's hook task.
		owner.hookTask.originalListener.onCompletion(mediaPlayer);
	}
}
