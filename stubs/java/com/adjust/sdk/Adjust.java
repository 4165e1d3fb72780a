// Stand-in for the Adjust SDK (com.adjust.sdk): the static entry points the ads code calls.
package com.adjust.sdk;

public class Adjust {
    private static AdjustInstance defaultInstance;

    public static synchronized AdjustInstance getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new AdjustInstance();
        }
        return defaultInstance;
    }

    public static String getAdid() {
        return getDefaultInstance().getAdid();
    }
}
