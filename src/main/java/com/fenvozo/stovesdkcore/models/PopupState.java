/*
 * Tracks one popup call: which kind it is, its progress through READY, ONGOING, DONE or ERROR, and
 * any error text, code and extra data.
 */
package com.fenvozo.stovesdkcore.models;

public class PopupState {

    public enum API_STATE {
        READY,
        ONGOING,
        DONE,
        ERROR
    }

    public enum API_TYPE {
        AUTO,
        ADS
    }

    /**
     * Starts null rather than READY, so a new instance has no state until setState is called.
     */
    private API_STATE state;
    /**
     * Null until setApi is called; the only values it can take are AUTO and ADS.
     */
    private API_TYPE api;
    private String errorMessage;
    private int returnCode;
    private String extraInfo;

    public API_STATE getState() {
        return state;
    }

    public void setState(API_STATE state) {
        this.state = state;
    }

    public API_TYPE getApi() {
        return api;
    }

    public void setApi(API_TYPE api) {
        this.api = api;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
