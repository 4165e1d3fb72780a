package com.fenvozo.stovesdkcore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account id and email of a social or email account, sent with login and join and passed in
 * Bundles.
 */
public class UserInfo implements Parcelable {
    private String account_id;
    private String email;

    public UserInfo() {
    }

    public UserInfo(String account_id, String email) {
        this.account_id = account_id;
        this.email = email;
    }

    protected UserInfo(Parcel in) {
        account_id = in.readString();
        email = in.readString();
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account_id);
        dest.writeString(email);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
