/*
 * Push setting result that passes fixed type code 9 to BaseResult.
 */
package com.fenvozo.stovesdkcore.models;

public class SetPushModel extends BaseResult{
    public SetPushModel(String oat, int resultCode, String resultMessage) {
        super(9, oat, resultCode, resultMessage);
    }

}
