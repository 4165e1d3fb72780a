// Stand-in for the MoPub SDK (com.mopub): the custom event interstitial and its listener type (named only as X.class).
package com.mopub.mobileads;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
    }
}
