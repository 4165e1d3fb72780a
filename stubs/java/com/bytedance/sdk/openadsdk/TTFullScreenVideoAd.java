// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the full-screen video ad and its interaction callback.
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
