// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the rewarded video ad and its interaction callback.
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
