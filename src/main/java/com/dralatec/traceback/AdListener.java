/*
 * Callback pair, each call given the creative id and the ad's kind.
 */
package com.dralatec.traceback;

/** Told by the SDK when an ad it tracks is shown and when it is closed. */
public interface AdListener {
    void adDisplayed(String creativeId, Advertising.AdType adType);

    void adClosed(String creativeId, Advertising.AdType adType);
}
