// Stand-in for the Flurry ads SDK (com.flurry.android.ads): the native asset types the ads code names.
package com.flurry.android.ads;

public enum FlurryAdNativeAssetType {
    TEXT, IMAGE
}
