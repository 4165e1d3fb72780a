// Stand-in for Google Mobile Ads' NativeCustomTemplateAd (referred to only as a class).
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
}
