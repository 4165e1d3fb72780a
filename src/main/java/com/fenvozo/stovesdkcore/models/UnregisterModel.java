/*
 * Unregistration result that passes fixed type code 3 to BaseResult.
 */
package com.fenvozo.stovesdkcore.models;

public class UnregisterModel extends BaseResult {
    public UnregisterModel(String oat, int resultCode, String resultMessage) {
        super(3, oat, resultCode, resultMessage);
    }
}
