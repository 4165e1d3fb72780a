/*
 * Unregistration result whose type code and oat come from the caller.
 */
package com.fenvozo.stovesdkcore.models;

public class UnregisterResult extends BaseResult {
    public UnregisterResult(int obType, String oat) {
        super(obType, oat);
    }
}
