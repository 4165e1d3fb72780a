// Stand-in for the HyprMX SDK (com.hyprmx.android): the skip controller (named only as X.class) and its listener.
package com.hyprmx.android.sdk.graphics;

public class HyprMXSkipController {
    public interface Listener {
        void onSkipOffsetReached();
    }
}
