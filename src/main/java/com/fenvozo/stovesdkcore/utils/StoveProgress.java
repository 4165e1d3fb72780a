/*
 * Shows and removes one full-screen progress dialog held in a static field, so at most one exists
 * at a time. createProgressBar does nothing while a dialog is already held. destroyProgressBar
 * dismisses the dialog if it is showing and clears the field, so the next create builds a new one.
 */
package com.fenvozo.stovesdkcore.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

public class StoveProgress {
    private static final String TAG = "StoveProgress";
    /**
     * Shared by every caller; it stays non-null from creation until destroyProgressBar, even if
     * the dialog was never shown.
     */
    private static StoveProgressDialog mStoveProgressDialog = null;

    public static void createProgressBar(Context context, boolean isBackKeyAvailable) {
        StoveLogger.d(TAG, "createProgressBar");
        if (mStoveProgressDialog != null)
            return;
        if (context == null)
            return;

        mStoveProgressDialog = new StoveProgressDialog(context);

        // The back-key choice decides whether the dialog is cancelable. Both branches size the
        // window to match its parent and clear the dim behind it, and they differ only in the
        // flags passed to setFlags.
        if (isBackKeyAvailable) {
            mStoveProgressDialog.setCancelable(true);
            mStoveProgressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mStoveProgressDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mStoveProgressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mStoveProgressDialog.setCancelable(false);
            mStoveProgressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mStoveProgressDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mStoveProgressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        mStoveProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The dialog is shown only for an Activity context that is not finishing. Otherwise it is
        // still stored, so later create calls return early until destroyProgressBar clears it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mStoveProgressDialog.show();
        }
    }

    public static void destroyProgressBar() {
        StoveLogger.d(TAG, "destroyProgressBar");
        // Does nothing when no dialog is held.
        if (mStoveProgressDialog != null) {
            if (mStoveProgressDialog.isShowing())
                mStoveProgressDialog.dismiss();

            mStoveProgressDialog = null;
        }
    }
}
