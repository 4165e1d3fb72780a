// Stand-in for the SafeDK-added SoomlaBridge in the Google Mobile Ads package: it names the class
// the ad-revenue tracker hooks into. No such tracker is present here, so it names none (null).
package com.google.android.gms.ads;

public class SoomlaBridge {
    public static Class ｋ() {
        return null;
    }
}
