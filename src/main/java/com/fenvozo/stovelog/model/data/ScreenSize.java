/*
 * Holds a width and a height as plain ints with getters and setters. Both stay 0 until set, and
 * nothing checks that they are positive.
 */
package com.fenvozo.stovelog.model.data;

/**
 * Screen size in pixels. Field names are the JSON keys.
 */
public class ScreenSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
