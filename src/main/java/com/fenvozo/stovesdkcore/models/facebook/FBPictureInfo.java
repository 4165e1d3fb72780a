package com.fenvozo.stovesdkcore.models.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * The class FBPictureInfo holds the Facebook profile image data.
 */

public class FBPictureInfo {

    /**
     * The detail sits under a nested data key, so getData returns null when that key is missing.
     */
    @SerializedName("data")
    private FBPictureDetailInfo data;

    /**
     * get image data
     */
    public FBPictureDetailInfo getData() {
        return data;
    }

    /**
     * set image data
     */
    public void setData(FBPictureDetailInfo data) {
        this.data = data;
    }
}
