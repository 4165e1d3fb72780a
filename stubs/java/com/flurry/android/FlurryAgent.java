// Stand-in for the Flurry SDK (com.flurry.android): the agent; it reports the release version it was given.
package com.flurry.android;

public class FlurryAgent {
    private static String releaseVersion;

    public static void setReleaseVersion(String version) {
        releaseVersion = version;
    }

    public static String getReleaseVersion() {
        return releaseVersion;
    }
}
