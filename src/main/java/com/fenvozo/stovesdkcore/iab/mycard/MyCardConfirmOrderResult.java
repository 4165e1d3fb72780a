/*
 * Holds the result as two strings with no setters, so the return code must be compared as text,
 * never as a number.
 */
package com.fenvozo.stovesdkcore.iab.mycard;

/**
 * The MyCard payment result the payment page hands back through the JS bridge: return code (as
 * text) and message.
 */
public class MyCardConfirmOrderResult {
    private String return_code;
    private String return_message;

    public String getReturnCode() {
        return return_code;
    }

    public String getReturnMessage() {
        return return_message;
    }
}
