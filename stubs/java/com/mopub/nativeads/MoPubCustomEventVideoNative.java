// Stand-in for the MoPub SDK (com.mopub): the video native custom event and its ad type (named only as X.class).
package com.mopub.nativeads;

public class MoPubCustomEventVideoNative {
    public static class MoPubVideoNativeAd extends BaseNativeAd {
    }
}
