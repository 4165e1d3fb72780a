// Stand-in for Google Mobile Ads' UnifiedNativeAdAssetNames (referred to only as a class).
package com.google.android.gms.ads.formats;

public class UnifiedNativeAdAssetNames {
}
