/*
 * Interface with two callbacks, each given the view whose window attachment changed.
 */
package com.dralatec.traceback.ads;

import android.view.View;

/** Told when a view is attached to a window and when it is detached. */
public interface ViewListener {
    void onViewAttached(View view);

    void onViewDetached(View view);
}
