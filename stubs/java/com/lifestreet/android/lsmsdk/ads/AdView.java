// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the ad view; it keeps the listener it is given.
package com.lifestreet.android.lsmsdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdListener getListener() {
        return listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
