/*
 * Installs the prepared-listener wrapper when run. The agent puts the wrapper on the view, and the
 * wrapper sends each prepared event back through this task to originalListener.
 */
package com.dralatec.traceback.ads;

import android.media.MediaPlayer;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

/**
 * Swaps the prepared listener reached through the view for a forwarding wrapper, keeping the
 * original in originalListener.
 */
final class ViewMediaPreparedHookTask extends SafeRunnable {
	/**
	 * Supplies both the agent that performs the swap and the connector thread that the wrapper
	 * posts to.
	 */
	final AbstractAdsHandler handler;
	final MediaPlayer.OnPreparedListener originalListener;
	private View view;

	ViewMediaPreparedHookTask(AbstractAdsHandler handler, View view,
			MediaPlayer.OnPreparedListener originalListener) {
		this.handler = handler;
		this.view = view;
		this.originalListener = originalListener;
	}

	/**
	 * Replacement is delegated to the agent and happens when this task runs.
	 */
	@Override
	public final void safeRun() {
		handler.getAgent().replaceOnMediaPreparedListener(view, new ViewMediaPreparedForwardingListener(this));
	}
}
