/*
 * Intercepts onEvent: it copies its own broadcast receiver onto the wrapped event, then posts a
 * ConnectorEventForwardTask to the agent's connector handler. That task later calls the wrapped
 * event's onEvent. The caller returns before the wrapped handling runs.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.LocalEvent;

import org.json.JSONObject;

/**
 * Wraps a LocalEvent so the handling runs on the agent's connector handler and not the caller's
 * thread.
 */
final class ConnectorThreadEvent extends LocalEvent {
	private AbstractAdsHandler handler;
	final LocalEvent event;

	ConnectorThreadEvent(AbstractAdsHandler handler, LocalEvent event) {
		this.handler = handler;
		this.event = event;
	}

	/**
	 * The broadcast receiver is copied to the wrapped event before posting, so it is set when that
	 * event's onEvent runs.
	 */
	@Override
	public final void onEvent(JSONObject message, Object... data) {
		this.event.setBroadcastReceiver(getBroadcastReceiver());
		// The agent and its connector handler are looked up on every event, not kept from
		// construction.
		handler.getAgent().getConnectorHandler().post(new ConnectorEventForwardTask(this, message, data));
	}
}
