// Stand-in for Google Mobile Ads' AdChoicesView (referred to only as a class).
package com.google.android.gms.ads.formats;

public class AdChoicesView {
}
