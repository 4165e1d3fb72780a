// Stand-in for the MoPub SDK (com.mopub): the reward passed to the rewarded-video completion callback.
package com.mopub.common;

public class MoPubReward {
}
