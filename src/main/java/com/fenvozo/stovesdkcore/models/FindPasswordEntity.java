/*
 * A write-only request body; the two setters fill it, only serialization reads it, and unset
 * values stay null.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Body of the find password call: the account email and the language of the mail.
 */
public class FindPasswordEntity {
    private String email;
    private String language;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
