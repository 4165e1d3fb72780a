// Stand-in for Google Mobile Ads' OnCustomRenderedAdLoadedListener (referred to only as a class).
package com.google.android.gms.ads.doubleclick;

public interface OnCustomRenderedAdLoadedListener {
}
