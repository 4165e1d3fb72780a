// Stand-in for the HyprMX SDK (com.hyprmx.android): the dependency holder singleton with the values it was given.
package com.hyprmx.android.sdk.core;

import com.hyprmx.android.sdk.model.PreloadedVastData;

public class DependencyHolder {
    public static final DependencyHolder INSTANCE = new DependencyHolder();

    private String distributorId;
    private PreloadedVastData preloadedData;

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public PreloadedVastData getPreloadedData() {
        return preloadedData;
    }

    public void setPreloadedData(PreloadedVastData preloadedData) {
        this.preloadedData = preloadedData;
    }
}
