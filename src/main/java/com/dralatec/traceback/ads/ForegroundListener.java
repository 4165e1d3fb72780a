/*
 * Callback pair for the app entering the foreground or the background.
 */
package com.dralatec.traceback.ads;

/** Told when the app comes to the foreground and when it goes to the background. */
public interface ForegroundListener {
    void onForeground();

    void onBackground();
}
