// Stand-in for the Fyber SDK (com.fyber): an ad with the format, placement id and start state it was given.
package com.fyber.ads;

public class Ad {
    private final AdFormat adFormat;
    private final String placementId;
    private boolean canStart;

    public Ad(AdFormat adFormat, String placementId) {
        this.adFormat = adFormat;
        this.placementId = placementId;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean canStart() {
        return canStart;
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }
}
