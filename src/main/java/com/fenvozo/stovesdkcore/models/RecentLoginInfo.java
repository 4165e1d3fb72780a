/*
 * Holds the list of recent login accounts, creating an empty list on first read so getLoginList
 * never returns null, even after setLoginList(null).
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

public class RecentLoginInfo {

    private ArrayList<AccountInfo> loginList;

    public ArrayList<AccountInfo> getLoginList() {
        if (this.loginList == null) {
            this.loginList = new ArrayList<>();
        }
        return this.loginList;
    }

    public void setLoginList(ArrayList<AccountInfo> loginList) {
        this.loginList = loginList;
    }
}
