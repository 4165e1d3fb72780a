// Stand-in for the HyprMX SDK (com.hyprmx.android): the SafeDK accessor bridge inside the SDK's core package: it returns the controller it was given.
package com.hyprmx.android.sdk.core;

public class DralatecBridge {
    public static HyprMXController controller;

    public static HyprMXController \uff4b() {
        return controller;
    }
}
