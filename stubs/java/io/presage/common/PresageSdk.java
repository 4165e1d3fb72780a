// Stand-in for the Ogury Presage SDK (io.presage): the SDK info; it reports the ads SDK version it was given.
package io.presage.common;

public class PresageSdk {
    private static String adsSdkVersion;

    public static void setAdsSdkVersion(String version) {
        adsSdkVersion = version;
    }

    public static String getAdsSdkVersion() {
        // Null until setAdsSdkVersion is called; the SDK's PresageSdk reports its own built-in
        // version.
        return adsSdkVersion;
    }
}
