// Stand-in for the Ogury Presage SDK (io.presage): the interstitial callbacks.
package io.presage.interstitial;

public interface PresageInterstitialCallback {
    void onAdDisplayed();

    void onAdClosed();

    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdError(int code);
}
