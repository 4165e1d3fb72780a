package com.fenvozo.stovesdkcore.models.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * The class FBSummaryInfo holds the total count of a Facebook friend list.
 */

public class FBSummaryInfo {
    /**
     * The field name is spelled as it stands; the SerializedName keeps the key total_count, and a
     * missing count reads as 0.
     */
    @SerializedName("total_count")
    private int totoalCount;

    /**
     * get total count
     */
    public int getTotoalCount() {
        return totoalCount;
    }

    /**
     * set total count
     */
    public void setTotoalCount(int totoalCount) {
        this.totoalCount = totoalCount;
    }
}
