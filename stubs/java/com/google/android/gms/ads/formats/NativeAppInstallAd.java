// Stand-in for Google Mobile Ads' NativeAppInstallAd (referred to only as a class).
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {
}
