package com.dralatec.traceback.ads;

final class DelayedRetryCallback implements EventCounter.CountCallback {
    final EventTracker owner;
    private boolean forceRefresh;

    DelayedRetryCallback(EventTracker tracker, boolean force) {
        this.owner = tracker;
        this.forceRefresh = force;
    }

    @Override
    public final void onCount(int count) {
        this.owner.getHandler().removeCallbacksAndMessages(null);
        boolean retry = this.owner.shouldRetry(count);
        long delay;
        if (!retry && !this.forceRefresh) {
            delay = this.owner.getRetryDelay();
        } else {
            delay = 0L;
        }

        this.owner.getHandler().postDelayed(new DelayedRefreshTask(this), delay);
    }
}
