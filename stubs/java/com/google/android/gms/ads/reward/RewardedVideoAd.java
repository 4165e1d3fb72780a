// Stand-in for Google Mobile Ads' RewardedVideoAd: loads no video; it keeps the listener it is
// given, and its ad metadata stays empty because no ad is ever loaded.
package com.google.android.gms.ads.reward;

import android.os.Bundle;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public Bundle getAdMetadata() {
        return new Bundle();
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }
}
