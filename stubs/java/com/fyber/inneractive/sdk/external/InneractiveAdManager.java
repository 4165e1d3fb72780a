// Stand-in for the Fyber Marketplace (Inneractive) SDK: the ads code only names this class (X.class).
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
}
