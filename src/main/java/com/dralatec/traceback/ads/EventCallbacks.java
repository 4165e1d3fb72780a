/*
 * Activity lifecycle callbacks plus two hooks for the app entering foreground or background.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.app.Application;

public abstract interface EventCallbacks extends Application.ActivityLifecycleCallbacks {
    void onAppReturnedToForeground(Activity activity);
    void onAppSentToBackground(Activity activity);
}
