// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the MRAID controller with the placement type it was given.
package com.lifestreet.android.lsmsdk.mraid;

public class MRAIDController {
    public enum MRAIDPlacementType {
        INLINE, INTERSTITIAL, MRAIDPlacementType
    }

    private final MRAIDPlacementType placementType;

    public MRAIDController(MRAIDPlacementType placementType) {
        this.placementType = placementType;
    }

    public MRAIDPlacementType getPlacementType() {
        return placementType;
    }

    public boolean isInterstitial() {
        return placementType == MRAIDPlacementType.INTERSTITIAL;
    }
}
