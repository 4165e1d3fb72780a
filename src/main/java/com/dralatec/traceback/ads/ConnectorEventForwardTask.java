/*
 * Holds the wrapping ConnectorThreadEvent, the message and the varargs array. When run, it reads
 * the wrapper's event field and passes it the message and data. It is the task
 * ConnectorThreadEvent posts, so onEvent of the wrapped event runs later on the connector handler.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

/**
 * Delivers a message and its data to the wrapped event on the connector handler's thread.
 */
final class ConnectorEventForwardTask extends SafeRunnable {
	private ConnectorThreadEvent owner;
	private Object[] data;
	private JSONObject message;
	ConnectorEventForwardTask(ConnectorThreadEvent owner, JSONObject message, Object[] data) {
		this.owner = owner;
		this.message = message;
		this.data = data;
	}
	/**
	 * The data array is passed as received from the varargs call.
	 */
	@Override
	public final void safeRun() {
		owner.event.onEvent(message, data);
	}
}
