/*
 * Process-wide singleton holding two flags: whether a feed is being created and whether a forced
 * stop was requested. getInstance lazily creates the single instance, and callers read and write
 * the flags through it.
 */
package com.fenvozo.stovesdk.feed.utils;

public class CreateFeedWatcher {
    private static volatile CreateFeedWatcher watcher;
    private boolean isCreateFeed;
    private boolean forceStop = false;

    public static synchronized CreateFeedWatcher getInstance() {
        if( watcher == null ) {
            synchronized( CreateFeedWatcher.class ) {
                if( watcher == null )
                    watcher = new CreateFeedWatcher();
            }
        }

        return watcher;
    }

    public boolean isCreateFeed() {
        return isCreateFeed;
    }

    public void setCreateFeed(boolean createFeed) {
        isCreateFeed = createFeed;
    }

    public boolean forceStop() {
        return forceStop;
    }

    public void setForceStop(boolean forceStop) {
        this.isCreateFeed = isCreateFeed;
        this.forceStop = forceStop;
    }
}
