/*
 * A Parcelable pair of an app id and a user id, so it can cross Bundles.
 */
package com.fenvozo.stovesdkcore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Facebook account id of the user for one Facebook app, sent in fb_account_list and passed in
 * Bundles.
 */
public class FbAccountInfo implements Parcelable {
    private String app_id;
    private String fb_id;

    /**
     * Lets callers create an empty object and fill both ids with the setters.
     */
    public FbAccountInfo() {
    }

    /**
     * Reads app_id and then fb_id; this order must match writeToParcel, or the two ids swap.
     */
    protected FbAccountInfo(Parcel in) {
        app_id = in.readString();
        fb_id = in.readString();
    }

    public void setAppId(String app_id) {
        this.app_id = app_id;
    }

    public void setFbId(String fb_id) {
        this.fb_id = fb_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(app_id);
        dest.writeString(fb_id);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild objects from a Parcel.
     */
    public static final Creator<FbAccountInfo> CREATOR = new Creator<FbAccountInfo>() {
        @Override
        public FbAccountInfo createFromParcel(Parcel in) {
            return new FbAccountInfo(in);
        }

        @Override
        public FbAccountInfo[] newArray(int size) {
            return new FbAccountInfo[size];
        }
    };
}
