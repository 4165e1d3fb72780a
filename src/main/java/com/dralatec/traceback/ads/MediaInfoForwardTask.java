/*
 * Last link of the info hook chain, reached through owner.hookTask. The player and both codes are
 * the values captured when the event fired, and the listener's boolean return is dropped here.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

/**
 * Carries the what and extra codes unchanged to the original info listener on the connector
 * thread.
 */
final class MediaInfoForwardTask extends SafeRunnable {
	private MediaInfoForwardingListener owner;
	private int extra;
	private MediaPlayer mediaPlayer;
	private int what;
	MediaInfoForwardTask(MediaInfoForwardingListener owner, MediaPlayer mediaPlayer, int what, int extra) {
		this.owner = owner;
		this.mediaPlayer = mediaPlayer;
		this.what = what;
		this.extra = extra;
	}
	@Override
	public final void safeRun() {
		owner.hookTask.originalListener.onInfo(mediaPlayer, what, extra);
	}
}
