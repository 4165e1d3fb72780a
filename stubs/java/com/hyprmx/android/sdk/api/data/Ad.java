// Stand-in for the HyprMX SDK (com.hyprmx.android): an ad with the type and index it was given.
package com.hyprmx.android.sdk.api.data;

public class Ad {
    public final String type;
    // Package-private in the SDK; read through its SafeDK bridge (DralatecBridge).
    final int index;

    public Ad(String type, int index) {
        this.type = type;
        this.index = index;
    }
}
