/*
 * A read-only server answer: its fields come from deserialization, and the constructor sets only
 * the inherited code and message.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Certified email state of the member (api 106): whether the email is certified, the address, the
 * time left on a pending certification and whether it is still valid.
 */
public class CertifiedEmailResult extends BaseResult {
    private boolean certified_email;
    private String email;
    /**
     * A long, unlike AutoLoginResult's text expires_in; it is 0 when absent.
     */
    private long expires_in;
    /**
     * False by default, so a missing key reads as not valid.
     */
    private boolean valid_date;

    public CertifiedEmailResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public boolean isCertified_email() {
        return certified_email;
    }

    public String getEmail() {
        return email;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public boolean isValid_date() {
        return valid_date;
    }
}
