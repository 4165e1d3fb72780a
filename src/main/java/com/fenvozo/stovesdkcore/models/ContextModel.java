/*
 * Fields are set only in the constructor, with the api id fixed at 4. context is a String, so its
 * JSON is emitted as escaped text, not as a nested object.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Result of a launched UI (api 4, like LaunchUIModel) that carries the server's context answer as
 * JSON text.
 */
public class ContextModel extends BaseResult {
    private int ui_num;
    private String context;

    public ContextModel(String requestId, int returnCode, String returnMessage, int ui_num, String context) {
        super(4, requestId, returnCode, returnMessage);
        this.ui_num = ui_num;
        this.context = context;
    }
}
