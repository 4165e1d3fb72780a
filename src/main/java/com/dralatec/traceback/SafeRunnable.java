package com.dralatec.traceback;

import com.dralatec.traceback.ads.GuardedRunnable;

/**
 * A runnable whose work goes in safeRun(); anything it throws is caught and logged
 * (see {@link GuardedRunnable}).
 */
public abstract class SafeRunnable extends GuardedRunnable {
}
