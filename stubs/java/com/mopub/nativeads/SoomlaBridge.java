// Stand-in for the MoPub SDK (com.mopub): the SafeDK accessor bridge inside the native-ads package: it returns the class it was given.
package com.mopub.nativeads;

public class SoomlaBridge {
    public static Class bridgedClass;

    public static Class \uff87() {
        return bridgedClass;
    }
}
