// Stand-in for Google Mobile Ads' PublisherInterstitialAd (referred to only as a class).
package com.google.android.gms.ads.doubleclick;

public class PublisherInterstitialAd {
}
