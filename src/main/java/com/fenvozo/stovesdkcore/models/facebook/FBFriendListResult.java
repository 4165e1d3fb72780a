package com.fenvozo.stovesdkcore.models.facebook;

import com.google.gson.annotations.SerializedName;
import com.fenvozo.stovesdkcore.models.BaseResult;

import java.util.List;

/**
 * The class FBFriendListResult used get to the Facebook friend list is {@link BaseResult}'s subclass.
 */

public class FBFriendListResult extends BaseResult {
    /**
     * The JSON key nextpath is read into the field called after, which holds the next-page path,
     * and is null when absent.
     */
    @SerializedName("nextpath")
    private String after;

    /**
     * The list has no annotation, so it maps to the key friendList and stays null when that key is
     * absent.
     */
    private List<FBUserInfo> friendList;

    public FBFriendListResult(String stvErrMsg, int code, String errMsg) {
        // The SDK code is always fixed at 23 here; the caller supplies only the messages and the
        // local code.
        super(23, stvErrMsg, code, errMsg);
    }

    /**
     * get friend list
     */
    public List<FBUserInfo> getFriendList() {
        return friendList;
    }

    /**
     * set friend list
     */
    public void setFriendList(List<FBUserInfo> friendList) {
        this.friendList = friendList;
    }

    /**
     * Get after
     */
    public String getAfter() {
        return after;
    }

    /**
     * Set after
     */
    public void setAfter(String after) {
        this.after = after;
    }
}
