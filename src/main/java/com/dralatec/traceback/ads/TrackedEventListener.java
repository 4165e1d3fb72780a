/*
 * Receives a TrackedEvent, either alone or together with an error message.
 */
package com.dralatec.traceback.ads;

public interface TrackedEventListener {
    public void onEvent(TrackedEvent event);
    public void onEventError(TrackedEvent event, String errorMessage);
}
