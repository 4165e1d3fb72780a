// Stand-in for the Fyber SDK (com.fyber): the SDK class; it reports the release version it was given.
package com.fyber;

public class Fyber {
    /**
     * Null unless assigned; the SDK's constant holds its version.
     */
    public static String RELEASE_VERSION_STRING;
}
