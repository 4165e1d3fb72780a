/*
 * Middle link of the prepared hook: it posts a new forward task for each event through the hook
 * task's handler and returns without waiting for it.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Prepared-listener wrapper installed directly on a MediaPlayer.
 */
final class MediaPreparedForwardingListener implements MediaPlayer.OnPreparedListener {
	final MediaPreparedHookTask hookTask;
	MediaPreparedForwardingListener(MediaPreparedHookTask hookTask) {
		this.hookTask = hookTask;
	}

	/**
	 * Only posts the call; the original listener runs asynchronously.
	 */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		hookTask.handler.postOnConnectorThread(new MediaPreparedForwardTask(this, mp));
	}
}
