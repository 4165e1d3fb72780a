package com.dralatec.traceback.ads;

/** Kept by the LifecycleTracker; the code calls nothing on it. */
final class Dispatcher {
}
