// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): the properties of a loaded ad and the ad types the ads code names.
package com.amazon.device.ads;

public class AdProperties {
    public enum AdType {
        IMAGE_BANNER, MRAID_1, MRAID_2, INTERSTITIAL, MODELESS_INTERSTITIAL
    }
}
