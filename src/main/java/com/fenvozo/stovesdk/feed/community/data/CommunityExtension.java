/*
 * Holds two lists read from JSON. There are no setters here, and a list stays null when its key is
 * missing from the JSON.
 */
package com.fenvozo.stovesdk.feed.community.data;

import java.util.ArrayList;

/**
 * Extension values the community page may read and write. Field names match the JSON keys.
 */
public class CommunityExtension {
    private ArrayList<String> read;
    private ArrayList<String> write;

    public ArrayList<String> getRead() {
        return read;
    }

    public ArrayList<String> getWrite() {
        return write;
    }
}
