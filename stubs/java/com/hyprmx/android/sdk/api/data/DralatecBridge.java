// Stand-in for the HyprMX SDK (com.hyprmx.android): the SafeDK accessor bridge inside the SDK's data package: it reads an ad's type and index.
package com.hyprmx.android.sdk.api.data;

public class DralatecBridge {
    public static String \ufedb(Ad ad) {
        return ad.type;
    }

    public static int \uff87(Ad ad) {
        return ad.index;
    }
}
