// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): the SafeDK accessor bridge inside the SDK package: it returns the value it was given.
package com.amazon.device.ads;

public class SoomlaBridge {
    public static String value;

    public static String \uff4b() {
        return value;
    }
}
