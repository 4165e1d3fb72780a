// Stand-in for the Flurry SDK (com.flurry.android): the session callback.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
