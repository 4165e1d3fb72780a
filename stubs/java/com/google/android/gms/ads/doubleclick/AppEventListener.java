// Stand-in for Google Mobile Ads' AppEventListener (referred to only as a class).
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
}
