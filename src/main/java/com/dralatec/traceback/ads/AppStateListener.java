/*
 * Implements EventCallbacks with empty bodies for the two app-state events and the seven activity
 * lifecycle events. Any event a subclass does not override is dropped with no effect. The class is
 * abstract, so it is only used through a subclass.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.os.Bundle;

/** Lifecycle callbacks that do nothing; a subclass overrides the ones it needs. */
public abstract class AppStateListener implements EventCallbacks {

    @Override
    public void onAppReturnedToForeground(Activity activity) {
    }

    @Override
    public void onAppSentToBackground(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
