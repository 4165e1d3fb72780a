// Stand-in for the Flurry ads SDK (com.flurry.android.ads): the error types the ads code names.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH, RENDER, CLICK
}
