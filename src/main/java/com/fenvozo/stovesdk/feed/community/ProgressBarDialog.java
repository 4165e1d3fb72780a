/*
 * Adds nothing to StoveProgressDialog; it gives the community code its own type, built from a
 * Context the same way.
 */
package com.fenvozo.stovesdk.feed.community;

import android.content.Context;

import com.fenvozo.stovesdkcore.utils.StoveProgressDialog;

/**
 * Progress shown over the community screens while a token request or an upload runs.
 */
public class ProgressBarDialog extends StoveProgressDialog {

    public ProgressBarDialog(Context context) {
        super(context);
    }
}
