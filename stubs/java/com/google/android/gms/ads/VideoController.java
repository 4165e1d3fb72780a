// Stand-in for Google Mobile Ads' VideoController (a banner's video controls; unused here).
package com.google.android.gms.ads;

public final class VideoController {
}
