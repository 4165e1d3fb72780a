// Stand-in for Google Mobile Ads' AdActivity (referred to only as a class).
package com.google.android.gms.ads;

public class AdActivity {
}
