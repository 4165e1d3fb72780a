/*
 * When run, asks the agent to put a ViewTouchForwardingListener on the view. That wrapper posts
 * each touch back, through this task, to originalListener.
 */
package com.dralatec.traceback.ads;

import android.view.View;

import com.dralatec.traceback.SafeRunnable;

/**
 * Replaces the view's touch listener with a forwarding wrapper while keeping the original in
 * originalListener.
 */
final class ViewTouchHookTask extends SafeRunnable {
	/**
	 * Provides the agent for the swap and the connector thread that the wrapper posts to.
	 */
	final AbstractAdsHandler handler;
	final View.OnTouchListener originalListener;
	private View view;

	ViewTouchHookTask(AbstractAdsHandler handler, View view, View.OnTouchListener originalListener) {
		this.handler = handler;
		this.view = view;
		this.originalListener = originalListener;
	}

	/**
	 * The agent performs the swap; the wrapper reads originalListener through this object.
	 */
	@Override
	public final void safeRun() {
		handler.getAgent().replaceOnTouchListener(view, new ViewTouchForwardingListener(this));
	}
}
