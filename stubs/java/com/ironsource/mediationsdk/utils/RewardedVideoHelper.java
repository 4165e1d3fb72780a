// Stand-in for the ironSource mediation SDK (com.ironsource): the rewarded-video helper with the placement name it was given.
package com.ironsource.mediationsdk.utils;

public class RewardedVideoHelper {
    private String placementName;

    public String getPlacementName() {
        return placementName;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }
}
