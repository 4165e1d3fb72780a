// Stand-in for the MoPub SDK (com.mopub): the SDK class; the ads code reads its version string field by reflection.
package com.mopub.common;

public class MoPub {
    /**
     * Null until set here, whereas in MoPub it is a fixed constant.
     */
    public static String SDK_VERSION;
}
