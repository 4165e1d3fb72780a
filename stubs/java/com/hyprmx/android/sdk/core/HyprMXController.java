// Stand-in for the HyprMX SDK (com.hyprmx.android): the controller with the placement controller it was given.
package com.hyprmx.android.sdk.core;

public class HyprMXController {
    private final Object placementController;

    public HyprMXController(Object placementController) {
        this.placementController = placementController;
    }

    public Object getPlacementController() {
        return placementController;
    }
}
