// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the interstitial adapter passed to the slot callbacks.
package com.lifestreet.android.lsmsdk;

public abstract class InterstitialAdapter<T> {
}
