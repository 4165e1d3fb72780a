// Stand-in for the Flurry ads SDK (com.flurry.android.ads): a banner with the ad space it was given and the listener set on it.
package com.flurry.android.ads;

import android.content.Context;
import android.view.ViewGroup;

public class FlurryAdBanner {
    private final String adSpace;
    private FlurryAdBannerListener listener;

    public FlurryAdBanner(Context context, ViewGroup group, String adSpace) {
        this.adSpace = adSpace;
    }

    public String getAdSpace() {
        return adSpace;
    }

    /**
     * Stored only; unlike the SDK, nothing calls it back.
     */
    public void setListener(FlurryAdBannerListener listener) {
        this.listener = listener;
    }
}
