// Stand-in for the Ogury Presage SDK (io.presage): an interstitial; it keeps the callback it is given.
package io.presage.interstitial;

public class PresageInterstitial {
    private PresageInterstitialCallback interstitialCallback;

    public void setInterstitialCallback(PresageInterstitialCallback callback) {
        // Only stored: nothing here ever calls it, unlike the SDK, which reports its ad events
        // through this callback.
        this.interstitialCallback = callback;
    }
}
