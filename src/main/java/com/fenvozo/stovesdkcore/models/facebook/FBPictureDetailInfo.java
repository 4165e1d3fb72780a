package com.fenvozo.stovesdkcore.models.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of a Facebook picture: the image address.
 */
public class FBPictureDetailInfo {
    @SerializedName("url")
    private String url;
}
