// Stand-in for the Flurry SDK (com.flurry.android): the ad sizes the ads code names.
package com.flurry.android;

public enum FlurryAdSize {
    BANNER_TOP, BANNER_BOTTOM, FULLSCREEN
}
