/*
 * Push setting result whose type code and oat come from the caller.
 */
package com.fenvozo.stovesdkcore.models;

public class SetPushResult extends BaseResult {

    public SetPushResult(int obType, String oat) {
        super(obType, oat);
    }
}
