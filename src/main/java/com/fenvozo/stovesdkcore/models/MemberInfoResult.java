/*
 * Member information result, always created with 108 as the BaseResult id, that holds a list of
 * AccountInfos.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

public class MemberInfoResult extends BaseResult {
    private ArrayList<AccountInfos> account_infos;

    /**
     * Leaves account_infos null; the four-argument form stores the caller's list by reference.
     */
    public MemberInfoResult(String apiName, int returnCode, String returnMessage) {
        super(108, apiName, returnCode, returnMessage);
    }

    public MemberInfoResult(String apiName, int returnCode, String returnMessage, ArrayList<AccountInfos> accountInfo){
        super(108, apiName, returnCode, returnMessage);
        this.account_infos = accountInfo;
    }

    public ArrayList<AccountInfos> getAccount_infos() {
        return account_infos;
    }

    public void setAccount_infos(ArrayList<AccountInfos> account_infos) {
        this.account_infos = account_infos;
    }
}
