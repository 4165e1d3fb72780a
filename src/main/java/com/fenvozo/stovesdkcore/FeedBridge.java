/*
 * Single entry point through which the core reaches the community feed. Every method forwards its
 * arguments unchanged to the QosFeedSDK singleton, and this class keeps no state of its own.
 * removeOnlineToken maps onto QosFeedSDK.removeToken.
 */
package com.fenvozo.stovesdkcore;

import android.content.Context;

import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.feed.QosFeedSDK;

import org.json.JSONObject;

/**
 * The core's way into the community feed: every call is handed on to QosFeedSDK.
 */
public class FeedBridge {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static FeedBridge sInstance;

    public static FeedBridge getInstance() {
        if (sInstance == null) {
            sInstance = new FeedBridge();
        }
        return sInstance;
    }

    public void initURL() {
        QosFeedSDK.getInstance().initURL();
    }

    public void issueOnlineAccessToken(Context context, JSONObject jsonObject) {
        QosFeedSDK.getInstance().issueOnlineAccessToken(context, jsonObject);
    }

    public void refreshOnlineAccessToken(Context context, JSONObject jsonObject) {
        QosFeedSDK.getInstance().refreshOnlineAccessToken(context, jsonObject);
    }

    public void openFeedMainWindow(Context context, String params, FeedViewCloseListener listener) {
        QosFeedSDK.getInstance().openFeedMainWindow(context, params, listener);
    }

    public void requestUploadProfileImage(Context context, String params) {
        QosFeedSDK.getInstance().requestUploadProfileImage(context, params);
    }

    public void removeOnlineToken(Context context) {
        QosFeedSDK.getInstance().removeToken(context);
    }
}
