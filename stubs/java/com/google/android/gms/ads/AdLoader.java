// Stand-in for Google Mobile Ads' AdLoader (referred to only as a class).
package com.google.android.gms.ads;

public class AdLoader {
}
