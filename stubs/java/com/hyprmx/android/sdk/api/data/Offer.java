// Stand-in for the HyprMX SDK (com.hyprmx.android): an offer with the type and reward it was given.
package com.hyprmx.android.sdk.api.data;

public class Offer {
    public final String type;
    private final int rewardQuantity;
    private final String rewardText;

    public Offer(String type, int rewardQuantity, String rewardText) {
        this.type = type;
        this.rewardQuantity = rewardQuantity;
        this.rewardText = rewardText;
    }

    public int getRewardQuantity() {
        return rewardQuantity;
    }

    public String getRewardText() {
        return rewardText;
    }
}
