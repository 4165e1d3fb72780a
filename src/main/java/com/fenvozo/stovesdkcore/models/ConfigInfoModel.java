/*
 * Has no payload fields; only the fixed api id 6, the request id, the code and the message are
 * serialized.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Config info result (api 6) sent when the config cannot be given.
 */
public class ConfigInfoModel extends BaseResult {

    public ConfigInfoModel(String requestId, int returnCode, String returnMessage) {
        super(6, requestId, returnCode, returnMessage);
    }
}
