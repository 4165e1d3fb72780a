// Stand-in for the MoPub SDK (com.mopub): the impression tracking interface.
package com.mopub.nativeads;

public interface ImpressionInterface {
    int getImpressionMinTimeViewed();
}
