// Stand-in for the MoPub SDK (com.mopub): a native ad holding the base ad, ad unit id and renderer it was given.
package com.mopub.nativeads;

public class NativeAd {
    private BaseNativeAd baseNativeAd;
    private String adUnitId;
    private Object moPubAdRenderer;

    public NativeAd(BaseNativeAd baseNativeAd, String adUnitId, Object moPubAdRenderer) {
        this.baseNativeAd = baseNativeAd;
        this.adUnitId = adUnitId;
        this.moPubAdRenderer = moPubAdRenderer;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Object getMoPubAdRenderer() {
        return moPubAdRenderer;
    }
}
