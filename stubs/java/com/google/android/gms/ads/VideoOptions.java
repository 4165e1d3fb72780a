// Stand-in for Google Mobile Ads' VideoOptions (referred to only as a class).
package com.google.android.gms.ads;

public class VideoOptions {
}
