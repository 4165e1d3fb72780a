/*
 * Base LinearLayout for feed screens that holds the web view, JS bridge, refresh layout and
 * listener for subclasses. Its click and bridge callbacks are empty hooks. On detach it destroys
 * the web view.
 */
package com.fenvozo.stovesdk.feed.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvozo.stovesdk.feed.view.listener.FeedViewListener;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridgeInterface;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class QosFeedView extends LinearLayout implements View.OnClickListener, StoveJSBridgeInterface {

	/**
	 * Only the one-argument constructor sets TAG, context and runs init; the listener constructor
	 * leaves TAG empty and context null.
	 */
	protected String TAG = "";
	protected Context context;

	protected FeedViewListener feedViewListener;
	protected StoveJSBridge bridge;
	protected FeedWebView feedWebView;
	protected SwipeRefreshLayout layoutSwipeRefresh;

	public QosFeedView(Context context) {
		super(context);
		TAG = getClass().getSimpleName();
		this.context = context;
		// init runs inside this constructor, so a subclass override executes before the subclass's
		// own field initializers.
		init();
	}

	public QosFeedView(Context context, FeedViewListener listener) {
		super(context);
		this.feedViewListener = listener;
	}

	protected void init() {

	}

	protected void hideButtonCreateFeed() {
	}

	protected void applyAccessToken() {

	}

	@Override
	public void invoke(String command, String parameters) throws Throwable {
	}

	@Override
	public Object invokeSync(String command, String parameters) throws Throwable {
		// The base class answers null to every synchronous bridge command.
		return null;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDetachedFromWindow() {
		StoveLogger.d(TAG, "remove feedView");
		// The field is nulled after destroy, so a later detach skips it; super runs last.
		if (feedWebView != null) {
			StoveLogger.d(TAG, "destory webview");
			feedWebView.destroyDrawingCache();
			feedWebView.destroy();
			feedWebView = null;
		}
		super.onDetachedFromWindow();
	}
}
