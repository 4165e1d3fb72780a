/*
 * Logout result that holds only the code and message passed to BaseResult.
 */
package com.fenvozo.stovesdkcore.models;

public class LogoutResult extends BaseResult {
    public LogoutResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }
}
