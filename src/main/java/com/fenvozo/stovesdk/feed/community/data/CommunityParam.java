/*
 * Carries a board key, an extension and a list of media items.
 */
package com.fenvozo.stovesdk.feed.community.data;

import java.util.ArrayList;

public class CommunityParam {
    private String board_key;
    private CommunityExtension extension;
    private ArrayList<CommunityMedia> media;

    public String getBoardKey() {
        return board_key;
    }

    public void setBoardKey(String board_key) {
        this.board_key = board_key;
    }

    public CommunityExtension getExtension() {
        return extension;
    }

    public void setExtension(CommunityExtension extension) {
        this.extension = extension;
    }

    /**
     * The getter and setter hand over the same list object, so changes made through either side
     * show in both.
     */
    public ArrayList<CommunityMedia> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<CommunityMedia> media) {
        this.media = media;
    }
}
