// Stand-in for the HyprMX SDK (com.hyprmx.android): the placement types the ads code names.
package com.hyprmx.android.sdk.placement;

public enum PlacementType {
    REWARDED, INTERSTITIAL, INVALID, NOT_INITIALIZED
}
