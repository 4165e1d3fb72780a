/*
 * Runs the app's own application with Robolectric's choreographer paused, so display frames come
 * only as the clock moves and the main looper can go idle.
 */
package com.caltabex.astove.wbb;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app as Robolectric runs it (Robolectric takes "Test" + the manifest's application class):
 * the same application, with Robolectric's display frames waiting for the clock. The ad-tracing
 * SDK's touch tracking asks for a frame on every frame, so frames that came at once would keep
 * the main looper from ever going idle.
 */
public class TestStzApplication extends StzApplication {
    @Override
    public void onCreate() {
        // Paused before super.onCreate, since frames may be requested while the application
        // starts.
        ShadowChoreographer.setPaused(true);
        super.onCreate();
    }
}
