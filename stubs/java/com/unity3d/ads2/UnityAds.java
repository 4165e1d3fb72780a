// Stand-in for the Unity Ads SDK (version 2 package): the ads code only names this class (X.class).
package com.unity3d.ads2;

public class UnityAds {
}
