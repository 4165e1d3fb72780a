/*
 * Runnable that, when run, asks the agent to put a forwarding listener on the media reached
 * through the view. Completions then travel from that listener to originalListener on the
 * connector thread.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

/**
 * Same as the MediaPlayer variant, but the agent locates the media through the view.
 */
final class ViewMediaCompletionHookTask extends SafeRunnable {
	final AbstractAdsHandler handler;
	final MediaPlayer.OnCompletionListener originalListener;
	private View view;

	ViewMediaCompletionHookTask(AbstractAdsHandler handler, View view,
			MediaPlayer.OnCompletionListener originalListener) {
		this.handler = handler;
		this.view = view;
		this.originalListener = originalListener;
	}

	/**
	 * The wrapper holds this object so it can reach both the handler and the original listener.
	 */
	@Override
	public final void safeRun() {
		// A new wrapper is built for each run and holds this task, so the handler and original
		// listener it later needs are fixed at construction.
		handler.getAgent().replaceOnMediaCompletionListener(view, new ViewMediaCompletionForwardingListener(this));
	}
}
