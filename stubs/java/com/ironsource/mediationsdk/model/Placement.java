// Stand-in for the ironSource mediation SDK (com.ironsource): a placement with the name it was given.
package com.ironsource.mediationsdk.model;

public class Placement {
    private String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
