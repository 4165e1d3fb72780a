// Stand-in for the HyprMX SDK (com.hyprmx.android): the helper singleton with the distributor and property ids it was given.
package com.hyprmx.android.sdk;

public class HyprMXHelper {
    private static HyprMXHelper instance;

    private final String distributorId;
    private final String propertyId;

    public HyprMXHelper(String distributorId, String propertyId) {
        this.distributorId = distributorId;
        this.propertyId = propertyId;
    }

    public static void setInstance(HyprMXHelper helper) {
        instance = helper;
    }

    public static HyprMXHelper getInstance() {
        return instance;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public String getPropertyId() {
        return propertyId;
    }
}
