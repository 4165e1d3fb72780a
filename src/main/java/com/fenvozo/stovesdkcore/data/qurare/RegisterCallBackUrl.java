/*
 * Holds a login page URL and a list of URLs, both null until set. The list is stored and returned
 * by reference, so later changes by the caller show through.
 */
package com.fenvozo.stovesdkcore.data.qurare;

import java.util.ArrayList;

public class RegisterCallBackUrl{

    private String loginPageUrl;
    private ArrayList<String> registerCatchUrl;

    public String getLoginPageUrl() {
        return loginPageUrl;
    }

    public void setLoginPageUrl(String loginPageUrl) {
        this.loginPageUrl = loginPageUrl;
    }

    public ArrayList<String> getRegisterCatchUrl() {
        return registerCatchUrl;
    }

    public void setRegisterCatchUrl(ArrayList<String> registerCatchUrl) {
        this.registerCatchUrl = registerCatchUrl;
    }
}
