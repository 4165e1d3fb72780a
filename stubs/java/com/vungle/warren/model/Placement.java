// Stand-in for the Vungle SDK 6.x (com.vungle.warren): a placement with the incentivized flag it was given.
package com.vungle.warren.model;

public class Placement {
    private boolean incentivized;

    public boolean isIncentivized() {
        return incentivized;
    }

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }
}
