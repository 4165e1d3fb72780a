// Stand-in for Google Mobile Ads' InterstitialAd (referred to only as a class).
package com.google.android.gms.ads;

public class InterstitialAd {
}
