/*
 * Filters clicks before onSingleClick, with one last view and one time shared by every view this
 * listener is set on.
 */
package com.fenvozo.stovesdkcore.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a repeat tap on the same view within MIN_CLICK_INTERVAL ms of the
 * one it passed on, so a double tap runs onSingleClick once.
 */
public abstract class StoveSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime = 0;
    private View mLastView;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // mLastView starts null, so the first click always passes; a click on a different view
        // passes at once and restarts the window.
        if (v == mLastView && now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastView = v;
        mLastClickTime = now;
        onSingleClick(v);
    }
}
