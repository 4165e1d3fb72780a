// Stand-in for Google Mobile Ads' OnPublisherAdViewLoadedListener (referred to only as a class).
package com.google.android.gms.ads.formats;

public interface OnPublisherAdViewLoadedListener {
}
