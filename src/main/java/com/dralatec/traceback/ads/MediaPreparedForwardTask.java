/*
 * Last link of the prepared hook chain: it reaches the saved listener through owner.hookTask and
 * passes the player captured when preparation finished.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Delivers onPrepared to the original listener on the connector thread.
 */
final class MediaPreparedForwardTask extends SafeRunnable {
	private MediaPreparedForwardingListener owner;
	private MediaPlayer mediaPlayer;
	MediaPreparedForwardTask(MediaPreparedForwardingListener owner, MediaPlayer mediaPlayer) {
		this.owner = owner;
		this.mediaPlayer = mediaPlayer;
	}
	@Override
	public final void safeRun() {
		owner.hookTask.originalListener.onPrepared(mediaPlayer);
	}
}
