/*
 * Logout result that always passes 2 as the BaseResult id.
 */
package com.fenvozo.stovesdkcore.models;

public class LogoutModel extends BaseResult {

    public LogoutModel(String apiName, int returnCode, String returnMessage) {
        super(2, apiName, returnCode, returnMessage);
    }

}
