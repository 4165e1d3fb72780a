// Stand-in for the Ogury Presage SDK (io.presage): the opt-in video callbacks.
package io.presage.interstitial.optinvideo;

import io.presage.common.network.models.RewardItem;

public interface PresageOptinVideoCallback {
    void onAdDisplayed();

    void onAdClosed();

    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdError(int code);

    void onAdRewarded(RewardItem rewardItem);
}
