/*
 * Handles the stored item count by rescheduling one DelayedRefreshTask on the tracker's handler,
 * with zero delay when the retry limit is reached or a refresh is forced.
 */
package com.dralatec.traceback.ads;

final class DelayedRetryCallback implements ItemStore.CountCallback {
    final EventTracker owner;
    private boolean forceRefresh;

    DelayedRetryCallback(EventTracker tracker, boolean force) {
        this.owner = tracker;
        this.forceRefresh = force;
    }

    @Override
    public final void onCount(int count) {
        // Passing null removes every pending callback and message, so earlier scheduled refreshes
        // are dropped before the new one is posted.
        EventTracker.handlerOf(this.owner).removeCallbacksAndMessages(null);
        boolean retry = EventTracker.reachedRetryLimit(this.owner, count);
        long delay;
        if (!retry && !this.forceRefresh) {
            delay = this.owner.getUserState().getTimeout();
        } else {
            delay = 0L;
        }

        EventTracker.handlerOf(this.owner).postDelayed(new DelayedRefreshTask(this), delay);
    }
}
