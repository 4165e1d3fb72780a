/*
 * Takes the platform's onPrepared callback and turns it into a ViewMediaPreparedForwardTask, so
 * the original listener is reached through the handler's connector thread.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;

/**
 * Prepared-listener wrapper installed through a View; it forwards without running the listener
 * inline.
 */
final class ViewMediaPreparedForwardingListener implements MediaPlayer.OnPreparedListener {
	/**
	 * The posted task reads handler and originalListener through this reference.
	 */
	final ViewMediaPreparedHookTask hookTask;
	ViewMediaPreparedForwardingListener(ViewMediaPreparedHookTask hookTask) {
		this.hookTask = hookTask;
	}

	/**
	 * Posting means the original listener may run after this callback has returned.
	 */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		hookTask.handler.postOnConnectorThread(new ViewMediaPreparedForwardTask(this, mp));
	}
}
