// Stand-in for Google Mobile Ads' NativeContentAd (referred to only as a class).
package com.google.android.gms.ads.formats;

public class NativeContentAd {
}
