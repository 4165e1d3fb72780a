package com.fenvozo.stovesdkcore.models.facebook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The class FBFriendsResult used get to the Facebook friend list.
 */

public class FBFriendsResult {
    /**
     * Both data and friendlist hold friend lists under separate keys, and either can be null; the
     * friends accessors read data and the friendList accessors read friendlist.
     */
    @SerializedName("data")
    private List<FBUserInfo> friends;
    @SerializedName("paging")
    private FBPagingInfo paging;
    /**
     * summary is null when the response carries no summary key.
     */
    @SerializedName("summary")
    private FBSummaryInfo summary;
    @SerializedName("friendlist")
    private List<FBUserInfo> friendlist;

    /**
     * get friend list
     */
    public List<FBUserInfo> getFriends() {
        return friends;
    }

    /**
     * set friend list
     */
    public void setFriends(List<FBUserInfo> friends) {
        this.friends = friends;
    }

    /**
     * get friendlist
     */
    public List<FBUserInfo> getFriendList() {
        return friendlist;
    }

    /**
     * set friendlist
     */
    public void setFriendList(List<FBUserInfo> friendlist) {
        this.friendlist = friendlist;
    }

    /**
     * get paging
     */
    public FBPagingInfo getPaging() {
        return paging;
    }

    /**
     * set paging
     */
    public void setPaging(FBPagingInfo paging) {
        this.paging = paging;
    }

    /**
     * get summary
     */
    public FBSummaryInfo getSummary() {
        return summary;
    }

    /**
     * set summary
     */
    public void setSummary(FBSummaryInfo summary) {
        this.summary = summary;
    }
}
