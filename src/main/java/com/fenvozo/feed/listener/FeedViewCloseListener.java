package com.fenvozo.feed.listener;

import android.view.View;

/**
 * Callbacks for the two ways a feed view can be dismissed; both receive the view of the button
 * that was pressed.
 */
public interface FeedViewCloseListener {
    /**
     * onClose
     * 
     * @param buttonView view
     */
    void onClose(View buttonView);
    
    /**
     * onBack
     * @param buttonView view
     */
    void onBack(View buttonView);
}
