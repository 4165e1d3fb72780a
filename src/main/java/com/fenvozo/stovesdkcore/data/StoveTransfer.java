/*
 * Keeps one shared in-memory holder for the signed-in account, its access token, its character
 * list and the token expiry. getInstance creates it on the first call and returns that same object
 * afterwards, so a value set anywhere is seen by every later getter in the process until it is
 * replaced.
 */
package com.fenvozo.stovesdkcore.data;

import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;

import java.util.ArrayList;

public class StoveTransfer {

    private static StoveTransfer sTransfer;

    private AccountInfo mAccountInfo = null;
    private String mAccessToken = null;
    private ArrayList<CharacterInfoList> mCharacterInfoList = null;
    /**
     * Stays 0 until setExpiresIn is called. getExpiresIn boxes it into a Long, so unlike the other
     * getters it never returns null.
     */
    private long mExpiresIn = 0;

    public static StoveTransfer getInstance() {
        if (sTransfer == null) {
            sTransfer = new StoveTransfer();
        }
        return sTransfer;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo)
    {
        this.mAccountInfo = accountInfo;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.mAccessToken = accessToken;
    }

    public ArrayList<CharacterInfoList> getCharacterInfoList() {
        return mCharacterInfoList;
    }

    public void setCharacterInfoList(ArrayList<CharacterInfoList> characterInfoArrayList)
    {
        this.mCharacterInfoList = characterInfoArrayList;
    }

    public Long getExpiresIn() {
        return mExpiresIn;
    }

    public void setExpiresIn( long mExpiresIn) {
        this.mExpiresIn = mExpiresIn;
    }

}
