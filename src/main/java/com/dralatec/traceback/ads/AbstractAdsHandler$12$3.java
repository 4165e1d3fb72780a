package com.dralatec.traceback.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwarding touch wrapper; the original listener's return value is never seen by the view.
 */
final class AbstractAdsHandler$12$3 implements View.OnTouchListener {
	final AbstractAdsHandler$12 this$1;
	AbstractAdsHandler$12$3(AbstractAdsHandler$12 this$1) {
		this.this$1 = this$1;
	}

	/**
	 * Always returns false so the touch is never consumed here and normal view handling still
	 * proceeds.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this$1.this$0.postOnConnectorThread(new AbstractAdsHandler$12$3$1(this, view, event));
		return false;
	}
}
