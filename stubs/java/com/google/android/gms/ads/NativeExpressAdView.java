// Stand-in for Google Mobile Ads' NativeExpressAdView (referred to only as a class).
package com.google.android.gms.ads;

public class NativeExpressAdView {
}
