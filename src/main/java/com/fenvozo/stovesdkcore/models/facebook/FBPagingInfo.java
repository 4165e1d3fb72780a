package com.fenvozo.stovesdkcore.models.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * The "paging" object of a Facebook list answer: the cursors and the address of the next page.
 */
public class FBPagingInfo {
    @SerializedName("cursors")
    private Cursors cursors;
    @SerializedName("next")
    private String nextPage;

    public Cursors getCursors() {
        return cursors;
    }

    public String getNextPage() {
        return nextPage;
    }

    public static class Cursors {
        @SerializedName("before")
        private String before;
        @SerializedName("after")
        private String after;

        public String getAfter() {
            return after;
        }
    }
}
