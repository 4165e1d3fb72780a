// Stand-in for Google Mobile Ads' CustomRenderedAd (referred to only as a class).
package com.google.android.gms.ads.doubleclick;

public interface CustomRenderedAd {
}
