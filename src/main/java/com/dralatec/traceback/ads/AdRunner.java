/*
 * setStatus is the single place the status changes, and it starts at PENDING. fireEvent and
 * notifyEvent turn the two AgentEvent values into CONNECTED or CLOSED and go through setStatus.
 * The status is compared and set under the instance lock, but the listener is called after that
 * lock is released.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.ConnectorStatusListener;

/**
 * The load state of one ad network's client. Each change of state is told to the connector
 * status listener, if one is set, as the state's number (AgentStatus).
 */
public final class AdRunner {

    /** The states a network's client goes through. */
    public static final class AgentStatus {
        public static final int PENDING = 0;
        public static final int FAILED = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;
        public static final int READY = 4;
        public static final int ERROR = 5;
        public static final int LOADING = 6;

        private AgentStatus() {
        }

        /**
         * Builds a fresh array on each call, in numeric order 0 to 6, so a caller may change it
         * freely.
         */
        public static int[] values() {
            return new int[]{PENDING, FAILED, CONNECTED, CLOSED, READY, ERROR, LOADING};
        }
    }

    /** What happens to a running client. */
    public enum AgentEvent {
        READY, CLOSED
    }

    private final String network;
    private final ConnectorStatusListener statusListener;
    private int status = AgentStatus.PENDING;

    public AdRunner(String network, ConnectorStatusListener statusListener) {
        this.network = network;
        this.statusListener = statusListener;
    }

    public AdRunner(TracebackClient client, ConnectorStatusListener statusListener) {
        this.network = client.getName();
        this.statusListener = statusListener;
    }

    public void setStatus(int newStatus) {
        synchronized (this) {
            // Setting the current status again is dropped, so the listener hears only changes; two
            // fireEvent(READY) calls report CONNECTED once.
            if (status == newStatus) return;
            status = newStatus;
        }
        if (statusListener != null) {
            // The status is sent as its decimal text, for example CONNECTED as "2", with null as
            // the third argument.
            statusListener.onStatusReceived(network, String.valueOf(newStatus), null);
        }
    }

    /** A client that became ready is connected; a closed one is closed. */
    public void fireEvent(AgentEvent event) {
        setStatus(event == AgentEvent.READY ? AgentStatus.CONNECTED : AgentStatus.CLOSED);
    }

    public void notifyEvent(AgentEvent event) {
        fireEvent(event);
    }
}
