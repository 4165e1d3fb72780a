// Stand-in for the Inneractive SDK (old package): the ads code only names this class (X.class).
package com.inneractive.api.ads.sdk;

public class InneractiveAdManager {
}
