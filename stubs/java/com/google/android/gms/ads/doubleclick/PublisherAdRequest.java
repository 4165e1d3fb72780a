// Stand-in for Google Mobile Ads' PublisherAdRequest (referred to only as a class).
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
}
