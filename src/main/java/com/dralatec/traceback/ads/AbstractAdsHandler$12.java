package com.dralatec.traceback.ads;

import android.view.View;

import com.dralatec.traceback.SafeRunnable;

/**
 * Replaces the view's touch listener with a forwarding wrapper while keeping the original in
 * val$l.
 */
final class AbstractAdsHandler$12 extends SafeRunnable {
	final AbstractAdsHandler this$0;
	final View.OnTouchListener val$l;
	private View val$view;

	AbstractAdsHandler$12(AbstractAdsHandler this$0, View val$view, View.OnTouchListener val$l) {
		this.this$0 = this$0;
		this.val$view = val$view;
		this.val$l = val$l;
	}

	/**
	 * The agent performs the swap; the wrapper reads val$l through this object.
	 */
	@Override
	public final void safeRun() {
		this$0.getAgent().replaceOnTouchListener(val$view, new AbstractAdsHandler$12$3(this));
	}
}
