/*
 * Runs on the connector thread after the touch wrapper posts it, handing the stored view and event
 * to the original touch listener.
 */
package com.dralatec.traceback.ads;

import android.view.MotionEvent;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

/**
 * Calls the original touch listener on the connector thread with the view and event captured at
 * touch time.
 */
final class ViewTouchForwardTask extends SafeRunnable {
	private ViewTouchForwardingListener owner;
	private View view;
	private MotionEvent event;
	ViewTouchForwardTask(ViewTouchForwardingListener owner, View view, MotionEvent event) {
		this.owner = owner;
		this.view = view;
		this.event = event;
	}
	@Override
	public final void safeRun() {
		// The original listener's boolean result is discarded, because the view was already
		// answered with false.
		owner.hookTask.originalListener.onTouch(view, event);
	}
}
