// Stand-in for the Unity Ads SDK (ad unit activity): the ads code only names this class (X.class).
package com.unity3d.ads.adunit;

public class AdUnitActivity {
}
