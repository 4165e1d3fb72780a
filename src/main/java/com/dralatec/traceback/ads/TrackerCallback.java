package com.dralatec.traceback.ads;

/** A callback kept by the EventTracker (addCallback); the code calls nothing on it. */
public interface TrackerCallback {
}
