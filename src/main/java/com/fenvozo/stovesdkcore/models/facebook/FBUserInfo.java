package com.fenvozo.stovesdkcore.models.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * One Facebook user of a friends answer (Graph API "data" element): id, name and picture.
 */
public class FBUserInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("picture")
    private FBPictureInfo picture;
}
