// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the slot view passed to the slot callbacks.
package com.lifestreet.android.lsmsdk;

public class SlotView {
}
