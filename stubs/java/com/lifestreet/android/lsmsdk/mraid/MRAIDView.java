// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the MRAID view passed to the MRAID callbacks.
package com.lifestreet.android.lsmsdk.mraid;

public class MRAIDView {
}
