// Stand-in for the HyprMX SDK (com.hyprmx.android): the build config; the ads code reads its version name field by reflection.
package com.hyprmx.android;

public final class BuildConfig {
    public static String VERSION_NAME;
}
