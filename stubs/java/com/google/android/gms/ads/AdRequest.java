// Stand-in for Google Mobile Ads' AdRequest (referred to only as a class).
package com.google.android.gms.ads;

public class AdRequest {
}
