// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the ad view listener type.
package com.lifestreet.android.lsmsdk.ads;

public interface AdListener {
}
