package com.dralatec.traceback.ads;

/** A listener the EventTracker tells of each event it stores. */
public interface EventObserver extends EventReceiver {
}
