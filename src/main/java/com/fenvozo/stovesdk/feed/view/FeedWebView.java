/*
 * WebView subclass whose constructors all apply one configuration in initWebview. It enables
 * JavaScript, DOM storage, app cache and file access, and adds an SDK marker to the user agent. It
 * blocks mixed content on Lollipop and later, and enables content debugging when the SDK log flag
 * is on. It sets a hardware or software layer by API level and chooses the cache mode from the
 * COMMUNITY_CACHE_MODE config key.
 */
package com.fenvozo.stovesdk.feed.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

@SuppressLint("NewApi")
public class FeedWebView extends WebView {

	private static final String TAG = FeedWebView.class.getSimpleName();

	public FeedWebView(Context context) {
		super(context);
		initWebview();
	}

	/**
	 * The four-argument WebView constructor exists only from Lollipop on.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FeedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initWebview();
	}

	public FeedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initWebview();
	}

	public FeedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebview();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview() {
		WebSettings settings = getSettings();

		settings.setLoadsImagesAutomatically(true);
		settings.setBuiltInZoomControls(false);

		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);

		// Overview mode with the wide viewport off lays pages out at the view's own width.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(false);

		// Text zoom is pinned at 100 percent, so the page keeps its own text size.
		settings.setTextZoom(100);

		String agent = settings.getUserAgentString();
		// The marker is appended, so the device's default agent string stays in front.
		agent += " STOVE_MOBILE_SDK/1.9.7.4";
		settings.setUserAgentString(agent);
		StoveLogger.i(TAG, "userAgent : "+agent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// HTTP resources are not loaded inside HTTPS pages.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		if (StoveConfig.STOVE_FLAG_SHOW_LOG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// KitKat and later render on a hardware layer; older versions fall back to a software
		// layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// 웹뷰 캐시 관련 설정
		if (OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_CACHE_MODE")) {
			int cacheMode;
			try {
				// Integer.parseInt throws NumberFormatException on null or non-numeric text, and
				// -1 equals WebSettings.LOAD_DEFAULT. So "abc" lands in the LOAD_DEFAULT case, "2"
				// selects LOAD_NO_CACHE and "7" reaches the default branch.
				cacheMode = Integer.parseInt(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_CACHE_MODE"));
			} catch (NumberFormatException e) {
				StoveLogger.e(TAG, "error", e);
				cacheMode = -1;
			}

			switch (cacheMode) {
				case WebSettings.LOAD_DEFAULT:
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
					StoveLogger.d(TAG, "cache mode: LOAD_DEFAULT");
					break;
				case WebSettings.LOAD_NORMAL:
					settings.setCacheMode(WebSettings.LOAD_NORMAL);
					StoveLogger.d(TAG, "cache mode: LOAD_NORMAL(deprecated)");
					break;
				case WebSettings.LOAD_CACHE_ELSE_NETWORK:
					settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					StoveLogger.d(TAG, "cache mode: LOAD_CACHE_ELSE_NETWORK");
					break;
				case WebSettings.LOAD_NO_CACHE:
					settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					StoveLogger.d(TAG, "cache mode: LOAD_NO_CACHE");
					break;
				case WebSettings.LOAD_CACHE_ONLY:
					settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
					StoveLogger.d(TAG, "cache mode: LOAD_CACHE_ONLY");
					break;
				default:
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
					StoveLogger.d(TAG, "cache mode: LOAD_DEFAULT(default)");
					break;
			}
		} else {
			// An absent key also means LOAD_DEFAULT, logged separately so the cause shows in the
			// log.
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			StoveLogger.d(TAG, "cache mode: LOAD_DEFAULT(not setting)");
		}

	}
}
