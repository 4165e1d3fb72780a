package com.dralatec.traceback.ads;

import android.view.MotionEvent;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

/**
 * Calls the original touch listener on the connector thread with the view and event captured at
 * touch time.
 */
final class AbstractAdsHandler$12$3$1 extends SafeRunnable {
	private AbstractAdsHandler$12$3 owner;
	private View val$view;
	private MotionEvent val$event;
	AbstractAdsHandler$12$3$1(AbstractAdsHandler$12$3 owner, View val$view, MotionEvent val$event) {
		this.owner = owner;
		this.val$view = val$view;
		this.val$event = val$event;
	}
	@Override
	public final void safeRun() {
		owner.this$1.val$l.onTouch(val$view, val$event);
	}
}
