/*
 * Read-only holder with no setters here. meta_content is kept as a raw JsonElement, so meta data
 * of any shape passes through untouched. Each field is null when its key is missing.
 */
package com.fenvozo.stovesdk.feed.community.data;

import com.google.gson.JsonElement;

/**
 * One media file of a community request: its type ("IMAGE", ...), its path on the device and the
 * meta data sent with it. Field names match the JSON keys.
 */
public class CommunityMedia {
    private String type;
    private String path;
    private JsonElement meta_content;

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    /**
     * The meta data as JSON; its toString() is what the upload sends as meta_content.
     */
    public JsonElement getMetaContent() {
        return meta_content;
    }
}
