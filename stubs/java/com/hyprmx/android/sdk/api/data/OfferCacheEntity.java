// Stand-in for the HyprMX SDK (com.hyprmx.android): a cached offer with the click-through URL it was given.
package com.hyprmx.android.sdk.api.data;

public class OfferCacheEntity {
    public String clickThroughUrl;
}
