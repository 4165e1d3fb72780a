/*
 * Dialog with a translucent theme and no title bar whose content is the view_stove_progress
 * layout; StoveProgress creates and shows it.
 */
package com.fenvozo.stovesdkcore.utils;

import android.app.Dialog;
import android.content.Context;

import com.fenvozo.stovesdk.R;

public class StoveProgressDialog extends Dialog {

    public StoveProgressDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.view_stove_progress);
    }
}
