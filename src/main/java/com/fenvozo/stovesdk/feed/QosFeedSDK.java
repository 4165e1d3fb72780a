/*
 * Entry point for the feed features. A lazily created shared instance forwards to helpers that
 * each do one job: opening the community screen, issuing or refreshing online access tokens with a
 * fresh OnlineAccessTokenManager per call, uploading a profile image, and clearing stored tokens.
 * initURL rewrites App's static endpoint fields from OnlineSetting's launching zone, so readers of
 * those fields see the values from the most recent call. The stored close listener changes only
 * through its setter; openFeedMainWindow passes its own listener straight through.
 */
package com.fenvozo.stovesdk.feed;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.community.fragment.CommunityMainFragment;
import com.fenvozo.stovesdk.feed.community.UploadProfileImageManager;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.network.App;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

import org.json.JSONObject;

public class QosFeedSDK {

    // Tag
    private static final String TAG = "QosFeedSDK";

    // Singleton Object
    private static QosFeedSDK mSDK;

    // FeedViewCloseListener
    private FeedViewCloseListener mFeedViewCloseListener;

    /**
     * Created on first call and reused afterwards.
     */
    public static QosFeedSDK getInstance() {
        if (mSDK == null) {
            mSDK = new QosFeedSDK();
        }

        return mSDK;
    }

    /**
     * FeedViewCloseListener
     */
    public FeedViewCloseListener getFeedViewCloseListener() {
        return mFeedViewCloseListener;
    }

    public void setFeedViewCloseListener(FeedViewCloseListener listener) {
        this.mFeedViewCloseListener = listener;
    }

    /**
     * 메인 피드 화면을 보여준다.
     * @param context
     * @param params
     * @param listener
     */
    public void openFeedMainWindow(Context context, String params, FeedViewCloseListener listener) {
        openCommunity(context, params, listener);
    }

    /**
     * accessToken으로 온라인 accessToken을 발급 받는다.
     * @param context
     * @param jsonObject
     */
    public void issueOnlineAccessToken(Context context, JSONObject jsonObject) {
        // A new manager per call means each request carries its own request_id and api_id into the
        // result it reports.
        new OnlineAccessTokenManager(context, jsonObject).issueOnlineAccessToken();
    }

    /**
     * 온라인 accessToken을 갱신한다.
     * @param context
     * @param jsonObject
     */
    public void refreshOnlineAccessToken(Context context, JSONObject jsonObject) {
        new OnlineAccessTokenManager(context, jsonObject).refreshOnlineAccessToken();
    }

    private void openCommunity(Context context, String params, FeedViewCloseListener listener) {
        try {
            // A context that is not an Activity does nothing, and params that are not valid JSON
            // are caught and printed, so the caller gets no signal either way.
            if (context instanceof Activity) {
                CommunityMainFragment.newInstance((Activity) context, listener, new JSONObject(params));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 유저 프로필 이미지를 업로드한다.
     * @param context
     * @param params
     */
    public void requestUploadProfileImage(Context context, String params) {
        new UploadProfileImageManager(context, params).excuteUpload();
    }

    /**
     * 토큰을 제거한다.
     * @param context
     */
    public void removeToken(Context context) {
        CommunityAccessTokenManager.removeAllToken(context);
    }

    public void initURL()
    {
        String launchingZone = OnlineSetting.getInstance().getLaunchingZone();

        // The literal is on the left, so a null zone falls through every comparison to the dev
        // branch; matching ignores case, so "LIVE" selects live.
        if("live".equalsIgnoreCase(launchingZone)) {
            App.QOS_API = "https://apis.feed.example/feed";
            App.QOS_WEB_DOMAIN = "http://web.feed.example";
            App.PLAY_STOVE_API = App.PLAY_STOVE_API_LIVE;

        }else if("sandbox".equalsIgnoreCase(launchingZone)) {
            App.QOS_API = "https://sandbox-apis.feed.example/feed";
            App.QOS_WEB_DOMAIN = "http://sandbox-web.feed.example";
            App.PLAY_STOVE_API = App.PLAY_STOVE_API_SANDBOX;

        }else if("qa".equalsIgnoreCase(launchingZone)) {
            App.QOS_API = "https://qa-apis.feed.example/feed";
            App.QOS_WEB_DOMAIN = "http://qa-web.feed.example";
            App.PLAY_STOVE_API = App.PLAY_STOVE_API_QA;

        } else {
            // Any zone other than live, sandbox or qa, including null or empty, selects the dev
            // endpoints.
            App.QOS_API = "https://dev-apis.feed.example/feed";
            App.QOS_WEB_DOMAIN = "http://dev-web.feed.example";
            App.PLAY_STOVE_API = App.PLAY_STOVE_API_DEV;
        }

        App.QOS_API = App.QOS_API + "/v1/";
        App.QOS_WEB_URL = App.QOS_WEB_DOMAIN + "/" + QosFeedUtils.getGameNo() + "/feeds/";
        App.QOS_SEARCH_URL = App.QOS_WEB_URL + "tags?query=";

    }
}
