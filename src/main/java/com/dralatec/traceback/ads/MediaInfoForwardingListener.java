/*
 * Middle link of the info hook: each event becomes a new forward task posted through the hook
 * task's handler. The player gets its answer before the original listener has run.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Info-listener wrapper; the original listener's boolean result is discarded.
 */
final class MediaInfoForwardingListener implements MediaPlayer.OnInfoListener {
	final MediaInfoHookTask hookTask;
	MediaInfoForwardingListener(MediaInfoHookTask hookTask) {
		this.hookTask = hookTask;
	}

	/**
	 * Always returns false, reporting the info event as unhandled to the player.
	 */
	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		hookTask.handler.postOnConnectorThread(new MediaInfoForwardTask(this, mp, what, extra));
		return false;
	}
}
