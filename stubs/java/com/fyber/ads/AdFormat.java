// Stand-in for the Fyber SDK (com.fyber): the ad formats the ads code names.
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL, REWARDED_VIDEO, INTERSTITIAL, BANNER, UNKNOWN
}
