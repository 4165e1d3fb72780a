// Stand-in for Google Mobile Ads' PublisherAdViewOptions (referred to only as a class).
package com.google.android.gms.ads.formats;

public class PublisherAdViewOptions {
}
