// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the ad types the ads code names.
package com.lifestreet.android.lsmsdk;

public enum AdType {
    BANNER, INTERSTITIAL, VIDEO, AUDIO
}
