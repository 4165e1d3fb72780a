/*
 * Callback contract for closing a content view with an HTTP code and error.
 */
package com.fenvozo.stovesdk.feed.view.listener;

public interface FeedViewListener {
    void closeContentView(int httpcode, String error);
}
