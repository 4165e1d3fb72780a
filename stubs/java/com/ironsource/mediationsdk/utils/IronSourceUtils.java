// Stand-in for the ironSource mediation SDK (com.ironsource): the utilities; it reports the SDK version it was given.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    private static String sdkVersion;

    public static void setSDKVersion(String version) {
        sdkVersion = version;
    }

    public static String getSDKVersion() {
        // Null until setSDKVersion is called in this stub, whereas ironSource returns its own
        // fixed version string.
        return sdkVersion;
    }
}
