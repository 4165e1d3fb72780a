package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/**
 * Delivers a message and its data to the wrapped event on the connector handler's thread.
 */
final class AbstractAdsHandler$4$5 extends SafeRunnable {
	private AbstractAdsHandler$4 owner;
	private Object[] val$data;
	private JSONObject val$message;
	AbstractAdsHandler$4$5(AbstractAdsHandler$4 owner, JSONObject val$message, Object[] val$data) {
		this.owner = owner;
		this.val$message = val$message;
		this.val$data = val$data;
	}
	/**
	 * The data array is passed as received from the varargs call.
	 */
	@Override
	public final void safeRun() {
		owner.event.onEvent(val$message, val$data);
	}
}
