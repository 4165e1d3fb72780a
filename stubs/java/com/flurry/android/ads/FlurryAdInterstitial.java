// Stand-in for the Flurry ads SDK (com.flurry.android.ads): an interstitial with the ad space it was given and the listener set on it.
package com.flurry.android.ads;

import android.content.Context;

public class FlurryAdInterstitial {
    private final String adSpace;
    private FlurryAdInterstitialListener listener;

    public FlurryAdInterstitial(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public String getAdSpace() {
        return adSpace;
    }

    /**
     * Stored only; unlike the SDK, nothing calls it back.
     */
    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }
}
