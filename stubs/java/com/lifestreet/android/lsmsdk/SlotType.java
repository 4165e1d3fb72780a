// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the slot types the ads code names.
package com.lifestreet.android.lsmsdk;

public enum SlotType {
    NORMAL, INTERSTITIAL
}
