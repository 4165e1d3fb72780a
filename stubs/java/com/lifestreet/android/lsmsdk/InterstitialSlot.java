// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): an interstitial slot with the tag it was given.
package com.lifestreet.android.lsmsdk;

public class InterstitialSlot {
    private String slotTag;

    public InterstitialSlot(String slotTag) {
        this.slotTag = slotTag;
    }

    public String getSlotTag() {
        return slotTag;
    }
}
