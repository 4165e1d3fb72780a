// Stand-in for the Unity Ads services SDK: the ads code only names this class (X.class).
package com.unity3d.services;

public class UnityServices {
}
