package com.dralatec.traceback.ads;

import android.view.View;

/**
 * Decides whether a View is accepted
 */
public interface ViewFilter {
    boolean matches(View view);
}
