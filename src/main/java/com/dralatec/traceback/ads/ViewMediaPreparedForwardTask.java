/*
 * Runs on the connector thread once ViewMediaPreparedForwardingListener posts it, calling the
 * original prepared listener with the player that the wrapper received.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Delivers onPrepared to the original listener on the connector thread.
 */
final class ViewMediaPreparedForwardTask extends SafeRunnable {
	private ViewMediaPreparedForwardingListener owner;
	private MediaPlayer mediaPlayer;
	ViewMediaPreparedForwardTask(ViewMediaPreparedForwardingListener owner, MediaPlayer mediaPlayer) {
		this.owner = owner;
		this.mediaPlayer = mediaPlayer;
	}
	@Override
	public final void safeRun() {
		// The listener is looked up through owner.hookTask only when the task runs, not stored at
		// construction.
		owner.hookTask.originalListener.onPrepared(mediaPlayer);
	}
}
