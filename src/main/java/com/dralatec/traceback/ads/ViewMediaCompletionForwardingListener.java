/*
 * Listener the hook task installs through the agent. Each completion is turned into a
 * ViewMediaCompletionForwardTask posted on the handler's connector thread, so the original
 * listener never runs on the thread that reported completion.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Completion wrapper for a listener attached through a View rather than a MediaPlayer.
 */
final class ViewMediaCompletionForwardingListener implements MediaPlayer.OnCompletionListener {
	final ViewMediaCompletionHookTask hookTask;
	ViewMediaCompletionForwardingListener(ViewMediaCompletionHookTask hookTask) {
		this.hookTask = hookTask;
	}

	/**
	 * Only posts the call; the original listener runs asynchronously.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		// A new task is created for each completion, carrying the player that completed.
		hookTask.handler.postOnConnectorThread(new ViewMediaCompletionForwardTask(this, mp));
	}
}
