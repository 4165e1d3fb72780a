// Stand-in for Google Mobile Ads' Correlator (referred to only as a class).
package com.google.android.gms.ads;

public class Correlator {
}
