// Stand-in for the HyprMX SDK (com.hyprmx.android): preloaded VAST data with the parameters it was given.
package com.hyprmx.android.sdk.model;

public class PreloadedVastData {
    private final String parameters;

    public PreloadedVastData(String parameters) {
        this.parameters = parameters;
    }

    public String getParameters() {
        return parameters;
    }
}
