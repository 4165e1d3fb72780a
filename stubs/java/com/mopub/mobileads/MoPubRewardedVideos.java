// Stand-in for the MoPub SDK (com.mopub): the rewarded-video registry; it keeps the listener it is given.
package com.mopub.mobileads;

public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener rewardedVideoListener;

    /**
     * Kept but never called here, unlike MoPub.
     */
    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }
}
