/*
 * Single callback giving a network name with its status string and a message.
 */
package com.dralatec.traceback;

/** Told the status of each ad network connector. */
public interface ConnectorStatusListener {
    void onStatusReceived(String network, String status, String message);
}
