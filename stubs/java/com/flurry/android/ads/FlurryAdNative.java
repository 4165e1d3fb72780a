// Stand-in for the Flurry ads SDK (com.flurry.android.ads): a native ad with the ad space, assets and video flag it was given.
package com.flurry.android.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlurryAdNative {
    private final String adSpace;
    private final List<FlurryAdNativeAsset> assets = new ArrayList<FlurryAdNativeAsset>();
    private boolean videoAd;
    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public String getAdSpace() {
        return adSpace;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public void setVideoAd(boolean videoAd) {
        this.videoAd = videoAd;
    }

    /**
     * Stored only; unlike the SDK, nothing here fetches ads or calls it.
     */
    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public List<FlurryAdNativeAsset> getAssetList() {
        return assets;
    }
}
