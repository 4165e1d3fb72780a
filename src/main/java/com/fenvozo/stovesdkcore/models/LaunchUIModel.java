/*
 * Result of launching a UI screen, always created with 4 as the BaseResult id and carrying a
 * screen number and optional extra text.
 */
package com.fenvozo.stovesdkcore.models;

public class LaunchUIModel extends BaseResult {

    private int ui_num;
    private String extra_info;

    public LaunchUIModel(String apiName, int returnCode,
            String returnMessage, int ui_num, String extra_info) {
        super(4, apiName, returnCode, returnMessage);
        this.ui_num = ui_num;
        this.extra_info = extra_info;
    }

    public LaunchUIModel(String apiName, int returnCode,
            String returnMessage, int ui_num) {
        super(4, apiName, returnCode, returnMessage);
        this.ui_num = ui_num;
    }

    /**
     * Without a screen number, ui_num becomes -1. The four-argument form leaves extra_info null,
     * and only the five-argument form sets both fields.
     */
    public LaunchUIModel(String apiName, int returnCode,
            String returnMessage) {
        super(4, apiName, returnCode, returnMessage);
        ui_num = -1;
    }

    public int getUi_num() {
        return ui_num;
    }

    public void setUi_num(int ui_num) {
        this.ui_num = ui_num;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }
}
