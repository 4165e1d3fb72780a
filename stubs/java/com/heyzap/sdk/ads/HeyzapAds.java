// Stand-in for the Heyzap ads SDK: the ads code only names this class (X.class).
package com.heyzap.sdk.ads;

public class HeyzapAds {
}
