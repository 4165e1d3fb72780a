/*
 * Middle link of the completion hook: it holds the hook task, whose handler supplies the connector
 * thread and whose originalListener is the eventual target.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Wrapper installed in place of the caller's completion listener; it forwards each completion off
 * the calling thread.
 */
final class MediaCompletionForwardingListener implements MediaPlayer.OnCompletionListener {
	final MediaCompletionHookTask hookTask;
	MediaCompletionForwardingListener(MediaCompletionHookTask hookTask) {
		this.hookTask = hookTask;
	}

	/**
	 * Returns at once; the original listener runs only when the connector thread gets to the
	 * posted task.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		// A new forward task is built for each event, so several completions queue separately.
		hookTask.handler.postOnConnectorThread(new MediaCompletionForwardTask(this, mp));
	}
}
