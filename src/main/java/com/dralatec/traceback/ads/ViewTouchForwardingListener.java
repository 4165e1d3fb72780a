/*
 * Sits in a view's touch listener slot and posts each touch for the original listener. It answers
 * the view at once, without waiting for that listener.
 */
package com.dralatec.traceback.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwarding touch wrapper; the original listener's return value is never seen by the view.
 */
final class ViewTouchForwardingListener implements View.OnTouchListener {
	/**
	 * The posted task reaches handler and originalListener through this reference.
	 */
	final ViewTouchHookTask hookTask;
	ViewTouchForwardingListener(ViewTouchHookTask hookTask) {
		this.hookTask = hookTask;
	}

	/**
	 * Always returns false so the touch is never consumed here and normal view handling still
	 * proceeds.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		hookTask.handler.postOnConnectorThread(new ViewTouchForwardTask(this, view, event));
		return false;
	}
}
