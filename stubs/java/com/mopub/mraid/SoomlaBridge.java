// Stand-in for the MoPub SDK (com.mopub): the SafeDK accessor bridge inside the MRAID package: it reads the click flag of the bridge.
package com.mopub.mraid;

public class SoomlaBridge {
    public static boolean \uff4b(MraidBridge bridge) {
        return bridge.clicked;
    }
}
