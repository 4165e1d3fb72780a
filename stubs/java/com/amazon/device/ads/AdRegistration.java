// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): the registration class; it reports the SDK version it was given.
package com.amazon.device.ads;

public class AdRegistration {
    private static String version;

    public static void setVersion(String sdkVersion) {
        version = sdkVersion;
    }

    public static String getVersion() {
        return version;
    }
}
