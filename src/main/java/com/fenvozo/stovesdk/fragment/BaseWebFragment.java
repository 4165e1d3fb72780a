/*
 * Hosts a WebView for SDK web pages and connects it to the native side in four ways. initWebView
 * configures whatever WebView is in mWvContent, installs the navigation and chrome clients, and
 * registers the JavaScript bridge with this fragment as the target of invoke. The loadUrl
 * overloads send account and device headers with the first request, and the single-argument one
 * mirrors them into cookies for the page host. The navigation client turns custom schemes into
 * intents or SDK notifications, and the chrome client launches a content picker whose answer comes
 * back through onActivityResult. mWvContent must be assigned before onViewCreated or passed to
 * setWebView, and mFirstUrl, mPageUrl and the two static upload callbacks are shared by all of
 * these paths.
 */
package com.fenvozo.stovesdk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridgeInterface;
import com.fenvozo.stovesdkcore.FeedBridge;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.InitializeEntity;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.PurchaseWebShopResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.RealPathUtil;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the WebView and draw their own navigation controls through
 * invalidateNavigation, which runs after every page finishes loading.
 */
public abstract class BaseWebFragment extends StoveCoreFragment implements StoveJSBridgeInterface {
    /**
     * Also the Volley tag on the token request, so cancelAll(TAG) in setWebView and onDetach drops
     * that request if it is still pending.
     */
    protected static final String TAG = "BaseWebFragment";
    /**
     * doFallback appends an intent's package id to this prefix when the intent carries no fallback
     * URL.
     */
    private static final String URI_SCHEME_MARKET = "market://details?id=";
    /**
     * Used when no app accepts a market URI: the URI's host and query are appended to this base
     * and loaded in the same WebView.
     */
    private static final String GOOGLEPLAY_URL = "http://play.google.com/store/apps/";
    private static final String INTENT_FALLBACK_URL = "browser_fallback_url";
    /**
     * Request code for both the old and the new file chooser paths; onActivityResult delivers a
     * picked file only when this code comes back with RESULT_OK.
     */
    protected static final int FILECHOOSER_RESULTCODE   = 1;

    /**
     * Must be set before onViewCreated, because initWebView does nothing when it is null.
     */
    protected WebView mWvContent;
    /**
     * Created anew each time initWebView configures a view, and used to send callback results back
     * to the page.
     */
    protected StoveJSBridge mStoveJSBridge;
    /**
     * Set only by the first loadUrl after construction or setWebView, and replaced by
     * requestWebAccessToken; onPageFinished and isFirstUrlHost compare against it.
     */
    protected String mFirstUrl = null;
    // the page now shown (set when it starts loading): the bridge hands the token only to a page
    // on mFirstUrl's host
    private volatile String mPageUrl = null;
    /**
     * Static, so a pending pick outlives the fragment instance; the old single-Uri picker path
     * fills it and onActivityResult answers it and then clears it.
     */
    protected static ValueCallback<Uri> mUploadMessage;
    /**
     * Static multi-Uri picker callback filled by onShowFileChooser; it takes second place to
     * mUploadMessage when a result arrives.
     */
    protected static ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Echoed in the LaunchUIModel sent when the page asks to close; onViewCreated overwrites it
     * from the activity intent, which gives null if the extra is absent.
     */
    private String mRequestId = "";

    /**
     * UI ID (auth, Payment 등)
     */
    protected int mUIID = -1;

    /**
     * WebView 등 특정 UI ID를 가진 Fragment
     */
    public void setUIID(int nUIID) { this.mUIID = nUIID; }

    /**
     * WebView Navigation button 표시 처리
     *
     * @param isOtherPage        : 첫페이지 여부
     * @param bCanGoBack        : 뒤로가기가 가능한 상태 여부
     * @param bCanGoForward     : 앞으로가기가 가능한 상태 여부
     */
    public abstract void invalidateNavigation(boolean isOtherPage, boolean bCanGoBack, boolean bCanGoForward);

    /**
     * A value set here before onViewCreated is replaced there whenever the activity has an intent.
     */
    protected void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures only a WebView the subclass has already assigned; with none, the null check
        // below closes the screen.
        initWebView();

        if(null == mWvContent) {
            StoveLogger.e(TAG, "WebView is null");
            finish();
        }

        // getStringExtra returns null rather than throwing when the key is missing, so the catch
        // resets to "" only on an actual exception.
        if( null != getActivity().getIntent() ){
            try {
                mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            }catch (Exception e) {
                mRequestId = "";
            }

            StoveLogger.i(TAG, "mRequestId : "+mRequestId);
        }

    }

    /**
     * Touches settings only when mWvContent exists, and is run again by setWebView for every
     * replacement view.
     */
    private void initWebView()
    {
        if( mWvContent != null ) {
            WebSettings ws = mWvContent.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setBuiltInZoomControls(false);
            ws.setUseWideViewPort(true);
            ws.setDomStorageEnabled(true);

            ws.setAllowFileAccess(true);

            // The page's server receives the platform's default agent string followed by the SDK
            // marker.
            String agent = ws.getUserAgentString();
            agent += " STOVE_MOBILE_SDK/1.9.7.7";
            ws.setUserAgentString(agent);

            // Every load goes to the network, so pages always reflect the headers and cookies that
            // loadUrl just set.
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // On API 21 and above, an HTTPS page cannot pull HTTP subresources.
            if (Build.VERSION.SDK_INT >= 21) {
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            mWvContent.setWebViewClient(new StoveWebViewClient());
            mWvContent.setWebChromeClient(new StoveWebChormeClient());

            // The bridge is attached to this specific view and calls back into invoke on this
            // fragment.
            mStoveJSBridge = new StoveJSBridge();
            mStoveJSBridge.addBridgeTo(mWvContent);
            mStoveJSBridge.setBridgeInterface(this);

            // Hardware layer on API 19 and above, software rendering below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWvContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                mWvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // setWebContentsDebuggingEnabled is static, so while a log flag is on it applies to
            // every WebView in the process, not just this one.
            if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (StoveConfig.STOVE_FLAG_SHOW_LOG || StoveConfig.STOVE_FLAG_HELP_LOG)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * Destroys the old view first, then cancels any token request still in flight so its response
     * cannot load into the new view, and resets mFirstUrl so the next loadUrl records a fresh
     * first page.
     */
    public void setWebView(WebView webView) {
        if (mWvContent != null) {
            mWvContent.destroyDrawingCache();
            mWvContent.destroy();
            mWvContent = null;
        }

        RequestManager.getInstance(getActivity()).getRequestQueue().cancelAll(TAG);

        mWvContent = webView;
        initWebView();
        mFirstUrl = null;
    }

    /**
     * Only RESULT_OK with FILECHOOSER_RESULTCODE delivers a file, and mUploadMessage wins if both
     * callbacks are pending. In every other case, including a user cancel, each pending callback
     * receives null and is cleared, so the page is not left waiting and can open a new picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE && resultCode == Activity.RESULT_OK) {
            if (null != mUploadMessage) {
                Uri result = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                // The delivered Uri comes from getResultUri, which on API 19 and above builds a
                // file: URI from the resolved path.
                mUploadMessage.onReceiveValue(getResultUri(getActivity(), intent));
                mUploadMessage = null;
            } else if (null != mFilePathCallback) {
                Uri[] results = null;
                // The multi-file callback always gets a one-element array, even when getResultUri
                // returns null.
                results = new Uri[]{getResultUri(getActivity(), intent)};
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            }
        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mFilePathCallback = null;
            mUploadMessage = null;
        }
        // super runs after the picker handling for every request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Releases the WebView, cancels this fragment's tagged token request and removes the shared
     * progress bar before detaching.
     */
    @Override
    public void onDetach() {
        StoveLogger.d(TAG, "onDetach()");
        if (mWvContent != null) {
            mWvContent.destroyDrawingCache();
            mWvContent.destroy();
            mWvContent = null;
        }

        RequestManager.getInstance(getActivity()).getRequestQueue().cancelAll(TAG);
        StoveProgress.destroyProgressBar();
        super.onDetach();
    }

    /**
     * Javascript에서 사용하는 브릿지 형태로 네이티브 호출한다.<br>
     * 네이티브에서 콜백을 주려면 이 안에서 JavaScript를 콜한다.
     * {@link com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge}<br>
     *
     * @param method
     * @param strParam
     * @throws Throwable
     */
    @Override
    public void invoke(String method, final String strParam) throws Throwable {
        // Dispatches on the method name; names not matched below are ignored, and the page then
        // gets no callback.
        StoveLogger.i(TAG, "invoke action : " + method);
        if ("openCommunity".equals(method)) {
            // Posts to the UI thread, so the feed window is opened from the main thread whatever
            // thread the bridge calls invoke on.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(strParam);
                        // The page's landing value is copied into the commnunity_url key, spelled
                        // as the feed bridge reads it, with ui_num fixed at 200.
                        String strURL = jsonObject.optString("landing");
                        jsonObject.put("ui_num", 200);
                        jsonObject.put("commnunity_url", strURL);
                        FeedBridge.getInstance().openFeedMainWindow(getActivity(), jsonObject.toString(), new FeedViewCloseListener() {
                            @Override
                            public void onBack(View view) {

                            }

                            @Override
                            public void onClose(View view) {

                            }
                        });
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "Parameter Put Error", e);
                    }
                }
            });
        } else if("getAccessToken".equals(method) && isFirstUrlHost(mPageUrl)) {
            requestMobileAccessToken();
        } else if("purchaseItem".equals(method)) {
            // Closes the screen first. If item_id is present, the purchase is reported 500 ms
            // later through a Handler bound to the calling thread's Looper, so this branch needs a
            // thread that has one.
            finish();
            if(!TextUtils.isEmpty(strParam)) {
                final JSONObject jsonParam = new JSONObject(strParam);
                if (jsonParam.has("item_id")) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StoveNotifier.notifyPurchaseWebShop(new PurchaseWebShopResult(0, "Success", jsonParam.optString("item_id")));

                        }
                    }, 500);
                }
            }
        }
        else if("getDeviceInfo".equals(method)) {
            // Null push id or push type is replaced with "" because Gson leaves out null fields by
            // default, so the page always sees both keys.
            InitializeEntity initEntity = new InitializeEntity();
            initEntity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
            initEntity.setGame_version(StoveUtils.getAppVersion(getActivity()));
            initEntity.setDevice_info(StoveUtils.getDeviceInfo(getActivity()));
            String pushId = StoveShare.getPushId(getActivity());
            if(!StoveUtils.isNull(pushId))
                initEntity.setPush_id(pushId);
            else
                initEntity.setPush_id("");
            String pushType = StoveShare.getPushType(getActivity());
            if(!StoveUtils.isNull(pushType))
                initEntity.setPush_type(pushType);
            else
                initEntity.setPush_type("");
            Gson gson = new Gson();
            String strInitData = gson.toJson(initEntity);

            // A null error argument tells the page the call succeeded.
            mStoveJSBridge.callback(method, null, strInitData);
        }
        else if ("sendingDataToClient".equals(method)) {
            // Wraps the page's raw string, unparsed, as received_data inside a fixed success
            // envelope for the game's result listener.
            JSONObject obj = new JSONObject();
            try {
                obj.put("return_code", 0);
                obj.put("return_message", "Success");
                obj.put("api_id", 35);
                obj.put("received_data", strParam);
                StoveNotifier.notifyResult(obj.toString());
            }catch (JSONException e){
                StoveLogger.e(TAG, "sendingDataToClient Exception : " + e.getLocalizedMessage());
            }
        }
        else if ("closeWebview".equals(method)) {
            // With mUIID 3, the notification carries message "Closed UI - 3", UI id 3 and the
            // stored request id.
            getActivity().finish();
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId,0, "Closed UI - " + mUIID,mUIID));
        }
        else if ("sendCustomAction".equals(method)) {
            // A strParam that is not JSON throws JSONException out of invoke. When
            // custom_action_info exists, only that nested object is sent; otherwise the whole
            // string is sent.
            JSONObject customJson = new JSONObject(strParam);
            StoveLogBridge stoveLog = StoveLogBridge.getInstance(getActivity());
            if(customJson.has("custom_action_info")){
                JSONObject action = customJson.getJSONObject("custom_action_info");
                stoveLog.sendCustomActionJson(action.toString(), null, -1);
            }else {
                stoveLog.sendCustomActionJson(strParam, null, -1);
            }
        }else if("getGDSInfo".equals(method)) {
            // When no GDS info is stored, the same error object is sent in both the error and the
            // result slots.
            String gdsInfo = StoveShare.getGdsInfo(getContext());
            if(!TextUtils.isEmpty(gdsInfo)) {
                mStoveJSBridge.callback(method, null, gdsInfo);
            }else {
                mStoveJSBridge.callback(method, StoveJSBridge.buildError("error", "empty"), StoveJSBridge.buildError("error", "empty"));
            }
        }
    }

    /**
     * No synchronous bridge methods are served, so every call returns null.
     */
    @Override
    public Object invokeSync(String method, String strParam) throws Throwable {
        return null;
    }

    /**
     * Compares hosts case-insensitively. For example, page host "A.example" matches first host
     * "a.example", but a different subdomain does not; a null first URL, null page URL or
     * host-less first URL gives false.
     */
    private boolean isFirstUrlHost(String url) {
        String host = mFirstUrl == null ? null : Uri.parse(mFirstUrl).getHost();
        return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Returns the stored token right away when it is valid. Otherwise it refreshes first, and
     * onComplete ignores status and the returned values and re-reads the stored token, so the page
     * gets a callback whether or not the refresh succeeded.
     */
    private void requestMobileAccessToken() {
        if(Stove.isValidAccessToken(getActivity())) {
            JSONObject tokenInfo = new JSONObject();
            try {
                tokenInfo.put("accessToken", Stove.getAccessToken(getContext()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mStoveJSBridge.callback("getAccessToken", null, tokenInfo.toString());
        }else {
            StoveCore.refreshAccessToken(getContext(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(int status, String accessToken, String error) {
                    JSONObject tokenInfo = new JSONObject();
                    try {
                        tokenInfo.put("accessToken", Stove.getAccessToken(getContext()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mStoveJSBridge.callback("getAccessToken", null, tokenInfo.toString());
                }
            });
        }
    }

    /**
     * Http Header로 AccessToken을 넣어서 URL을 로딩
     */
    public void loadUrl(String url) {
        // Only the first load after construction or setWebView becomes the home page for
        // navigation and for token-host checks.
        if (mFirstUrl == null) {
            mFirstUrl = url;
        }

        // If any step below throws, the error is logged and the URL still loads with whatever
        // headers were added before the failure, and cookies are not set.
        HashMap<String, String> headerMap = new HashMap<String, String>();
        try {


            // The stored token is sent as it is, with no scheme prefix.
            headerMap.put("Authorization", Stove.getAccessToken(getActivity()));
            // The nickname number goes out under two header names with the same value.
            headerMap.put("character_no", "" + Stove.getAccountInfo().getNicknameNo());
            headerMap.put("characterno", "" + Stove.getAccountInfo().getNicknameNo());
            Locale locale = Locale.getDefault();
            // Locale en_US gives "en-US"; a locale with no country gives a trailing dash, such as
            // "en-".
            headerMap.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());

            // OS Type
            headerMap.put("OS-Type", "A");

            // OS Ver
            headerMap.put("OS-Version", Build.VERSION.SDK_INT + "");

            // SDK Ver
            headerMap.put("SDK-Version", "1.9.7.7");

            // ADID add
            headerMap.put("ADID", StoveShare.getAdvertisingId(getActivity()));

            headerMap.put("GameID", OnlineSetting.getInstance().getGameId());

            // account_type
            headerMap.put("account_type", Stove.getAccountType()+"");

            // GDS-Info and ServerID are added only when non-empty, so a page cannot tell a missing
            // value from one never set.
            String gds_info = StoveShare.getGdsInfo(getContext());
            if(!TextUtils.isEmpty(gds_info)) {
                // gds_info
                headerMap.put("GDS-Info", gds_info);
            }

            String Server_id = Stove.getWorld_id();
            if(!TextUtils.isEmpty(Server_id)) {
                // WORLDID
                headerMap.put("ServerID", Server_id);
            }

            StoveLogger.d(TAG, " Header : " + headerMap.keySet());
            // Mirrors the header map into cookies for this URL's host; a malformed URL throws into
            // the catch below, which leaves the page without cookies.
            setWebViewCookies(url, headerMap);
        } catch (Exception e) {
            StoveLogger.e(TAG, "", e);
        }

        // Extra headers go only with this one request, so later requests from the page can carry
        // the account data only through the cookies set above.
        mWvContent.loadUrl(url, headerMap);
    }

    /**
     * Uses the caller's map itself, so the standard headers are written into it and overwrite any
     * same-named keys. Unlike the other overload it sets no cookies and lets exceptions propagate.
     */
    public void loadUrl(String url, HashMap<String, String> addHeaders) {
        if (mFirstUrl == null) {
            mFirstUrl = url;
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        if (addHeaders != null) {
            headerMap = addHeaders;
        }
        headerMap.put("Authorization", Stove.getAccessToken(getActivity()));
        headerMap.put("character_no", "" + Stove.getAccountInfo().getNicknameNo());
        headerMap.put("characterno", "" + Stove.getAccountInfo().getNicknameNo());
        Locale locale = Locale.getDefault();
        headerMap.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());

        // OS Type
        headerMap.put("OS-Type", "A");

        // OS Ver
        headerMap.put("OS-Version", Build.VERSION.SDK_INT + "");

        // SDK Ver
        headerMap.put("SDK-Version", "1.9.7.7");

        // ADID add
        headerMap.put("ADID", StoveShare.getAdvertisingId(getActivity()));

        headerMap.put("GameID", OnlineSetting.getInstance().getGameId());

        // account_type
        headerMap.put("account_type", Stove.getAccountType()+"");

        String gds_info = StoveShare.getGdsInfo(getContext());
        if(!TextUtils.isEmpty(gds_info)) {
            // gds_info
            headerMap.put("GDS-Info", gds_info);
        }

        String Server_id = Stove.getWorld_id();
        if(!TextUtils.isEmpty(Server_id)) {
            // WORLDID
            headerMap.put("ServerID", Server_id);
        }

        mWvContent.loadUrl(url, headerMap);
    }

    /**
     * Cookies are set per host, without scheme or path, and values are written without encoding.
     */
    private void setWebViewCookies(String url, Map<String, String> map) throws MalformedURLException {
        URL urlObj = new URL(url);

        String host = urlObj.getHost();
        CookieManager cookieManager = CookieManager.getInstance();

        // Old token cookies under both names are removed first, so a stale token cannot linger if
        // this map lacks one.
        StoveUtils.removeCookie(url, new String[]{"authorization", "Authorizationm"});

        cookieManager.setAcceptCookie(true);
        for (String key : map.keySet()) {
            String value = map.get(key);
            // the Authorization header is stored under a different cookie name
            if(key.equalsIgnoreCase("Authorization")) {
                // For example, an Authorization header with value T becomes the cookie
                // "Authorizationm=T".
                key = "Authorizationm";
            }
            String cookieStr = key + "=" + value;
            cookieManager.setCookie(host, cookieStr);
        }

        // Below API 21 the cookie store is flushed through CookieSyncManager; newer versions need
        // no sync here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }

        StoveLogger.d(TAG, "host : " + host);
        // Only whether any cookie exists is logged, never the values.
        StoveLogger.d(TAG, "cookie set : " + (cookieManager.getCookie(url) != null));
    }

    /**
     * Shows a blocking progress bar and fetches a one-time web token. On return_code 0 it loads
     * the URL with that token and the lowercased locale appended, for example locale ko_KR gives
     * lang=ko_kr. The "?" is appended as is, so url must not already carry a query.
     */
    public void requestWebAccessToken(final String url) {
        StoveProgress.createProgressBar(getActivity(), true);

        JsonObjectRequest requestObject = StoveUtils.newStoveRequest(getActivity(), Request.Method.GET, StoveURL.STOVE_SERVER_API_AUTH_ACCESS_TOKEN, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveProgress.destroyProgressBar();

                int returnCode = response.optInt("return_code");
                if (returnCode == 0) {
                    String token = response.optString("token");
                    String params = String.format(Locale.US, "?token=%s&lang=%s", token, Locale.getDefault().toString().toLowerCase());
                    String strUrl = url + params;

                    HashMap<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("Authorization", Stove.getAccessToken(getActivity()));
                    // The tokened URL becomes mFirstUrl, so onPageFinished treats it as the home
                    // page and isFirstUrlHost uses its host.
                    mFirstUrl = strUrl;
                    mWvContent.loadUrl(mFirstUrl, headerMap);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StoveProgress.destroyProgressBar();
                StoveLogger.e(TAG, "Web Access Token Error...", error);
            }
        });

        // Lets setWebView and onDetach cancel this request by tag.
        requestObject.setTag(TAG);

        RequestManager.getInstance(getActivity()).addToRequestQueue(requestObject);
    }

    private class StoveWebViewClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads funnel into one handler, so platform versions that call either one
            // get the same scheme routing.
            return customShouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return customShouldOverrideUrlLoading(view, url);
        }

        /**
         * Checks run in order and the first match wins; most prefix tests are case-insensitive.
         * Returning true means the app handled the URL and the WebView does not load it, while
         * false lets the WebView load it.
         */
        private boolean customShouldOverrideUrlLoading(WebView view, String url) {
            String palmpleWord_new = "palmple://";

            if(url.toLowerCase().startsWith(palmpleWord_new)){
                // Drops the first 24 characters, splits the rest into & and = pairs, and sends
                // them to the notice listener as a JSON string.
                StoveNotifier.notifyWebGameNotice(StoveGson.hashMapToString(StoveUtils.stringToMap(url.substring(24), "&", "=")));

                return true;
            } else if(url.toLowerCase().startsWith(getContext().getPackageName())) {
                Uri extractedPath = Uri.parse(url);

                Intent intent = new Intent();
                intent.setData(extractedPath);

                StoveNotifier.notifyScheme(intent);
                finish();

                return true;
            } else if(url.contains(String.format("/inquiry/game_id/%s", OnlineSetting.getInstance().getGameId()))) {
                try {
                    URL _url = new URL(url);
                    String query = _url.getQuery();
                    query = query.split("=")[1];

                    boolean isSuccess = "false".equals(query) ? false : true;
                    if (!isSuccess) {
                        finish();
                        return true;
                    }
                } catch (Exception e) {
                    StoveLogger.e(TAG, "Query Error...", e);
                }

            } else if(url.toLowerCase().startsWith("palmpleui")) {
                // Swallowed, with no action taken.
                return true;
            } else if(url.toLowerCase().startsWith("kakaolink")) {
                try {
                    // Handed to an external app; if none accepts it, the error is logged and
                    // control falls through to return false, so the WebView tries to load it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    StoveLogger.e(TAG, "", e);
                }
            } else if(url.toLowerCase().startsWith("palmpleweb")) {
                // String.replace swaps every occurrence of the word, not only the scheme, before
                // the page opens outside this WebView.
                String replace = url.replace("palmpleweb", "http");
                StoveUtils.openNewWebPage(getActivity(), replace);
                return true;
            } else if(url.toLowerCase().startsWith("palmplewebs")) {
                String replace = url.replace("palmplewebs", "https");
                StoveUtils.openNewWebPage(getActivity(), replace);
                return true;
            } else if(url.toLowerCase().startsWith("stoveweb")) {
                String replace = url.replace("stoveweb", "http");
                StoveUtils.openNewWebPage(getActivity(), replace);
                return true;
            } else if(url.toLowerCase().startsWith("stovewebs")) {
                String replace = url.replace("stovewebs", "https");
                StoveUtils.openNewWebPage(getActivity(), replace);
                return true;
            } else if(url.toLowerCase().startsWith("tel")) {
                // Any URL starting with "tel" opens the dialer with the number filled in;
                // ACTION_DIAL needs no call permission.
                getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            } else if(url.toLowerCase().startsWith("market")) {
                // If no app takes the market URI, a URI with host "details" and query "id=x"
                // becomes GOOGLEPLAY_URL plus "details?id=x", loaded in this view; either way the
                // URL is consumed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse(url);
                    view.loadUrl(GOOGLEPLAY_URL + uri.getHost() + "?" + uri.getQuery());
                }
                return true;
            } else if(url.toLowerCase().startsWith("intent")) {
                Intent intent = null;

                try {
                    // The component and selector are cleared and BROWSABLE is added, so only
                    // activities that accept browsable links for the intent's action and data can
                    // be launched.
                    intent = Intent.parseUri(url, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException | URISyntaxException e) {
                    // A parse failure leaves intent null, and doFallback then returns false, so
                    // the WebView loads the raw URL.
                    return doFallback(view, intent);
                }
            } else if(url.toLowerCase().contains("line://")) {
                String replace = url.replace("palmpleweb", "https");
                StoveUtils.openNewWebPage(getActivity(), replace);
                return true;
            } else if(url.toLowerCase().startsWith("appstore")
                    || url.toLowerCase().startsWith("tstore")
                    || url.toLowerCase().startsWith("onestore")
                    || url.toLowerCase().startsWith("amzn")) {
                // Any failure to open the store app falls back to a web address chosen by prefix,
                // and the URL is consumed in every case.
                try{
                    Intent appMarketIntent = new Intent(Intent.ACTION_VIEW);
                    appMarketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appMarketIntent.setData(Uri.parse(url));
                    startActivity(appMarketIntent);
                    return true;
                }catch (Exception e) {
                    if (url.toLowerCase().startsWith("onestore") || url.toLowerCase().startsWith("tstore")) {
                        Intent appMarketIntent = new Intent(Intent.ACTION_VIEW);
                        appMarketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appMarketIntent.setData(Uri.parse("http://onesto.re"));
                        startActivity(appMarketIntent);
                    }else if(url.toLowerCase().startsWith("appstore")) {
                        Intent appMarketIntent = new Intent(Intent.ACTION_VIEW);
                        appMarketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appMarketIntent.setData(Uri.parse("http://me2.do/apps"));
                        startActivity(appMarketIntent);
                    }else if (url.toLowerCase().startsWith("amzn")) {
                        Intent appMarketIntent = new Intent(Intent.ACTION_VIEW);
                        appMarketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appMarketIntent.setData(Uri.parse("https://www.amazon.com/getandroidapp"));
                        startActivity(appMarketIntent);
                    }
                }
                return true;
            }else if(url.contains("stovecommunity://") || url.contains("stovecommunitys://") ) {
                // Maps the scheme to http or https, URL-decodes it as UTF-8, and opens it in the
                // feed window; failures are printed, and the URL is still consumed.
                try {
                    String replace = url.contains("stovecommunity://") ? url.replace("stovecommunity://", "http://") :url.replace("stovecommunitys://", "https://");
                    String decoded_url = URLDecoder.decode(replace, "UTF-8");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ui_num", 200);
                    jsonObject.put("commnunity_url", decoded_url);
                    FeedBridge.getInstance().openFeedMainWindow(getActivity(), jsonObject.toString(), new FeedViewCloseListener() {
                        @Override
                        public void onBack(View view) {

                        }

                        @Override
                        public void onClose(View view) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            // URLs that no rule matches load normally in this WebView.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded when loading starts, so getAccessToken checks the host of the page that is
            // actually loading.
            mPageUrl = url;
            StoveProgress.createProgressBar(getActivity(), true);
        }

        /**
         * With no first URL, the back button follows WebView history and isOtherPage stays false.
         * Otherwise, on the first page, matched by current or original URL ignoring case, back is
         * disabled even when history exists, and on any other page isOtherPage is true and back
         * follows history.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            StoveProgress.destroyProgressBar();

            StoveLogger.d(TAG, "onPageFinished url = " + url);
            if(null != mWvContent) {
                boolean canGoBack = false;
                boolean isOtherPage = false;
                if(null == mFirstUrl) {
                    canGoBack = mWvContent.canGoBack();
                } else {
                    // An empty mFirstUrl counts as being on another page, and the equalsIgnoreCase
                    // tests treat a null WebView URL as no match.
                    isOtherPage = TextUtils.isEmpty(mFirstUrl) ? true : !(mFirstUrl.equalsIgnoreCase(mWvContent.getUrl()) || mFirstUrl.equalsIgnoreCase(mWvContent.getOriginalUrl()));
                    canGoBack = (mWvContent.canGoBack() && !(mFirstUrl.equalsIgnoreCase(mWvContent.getUrl()) || mFirstUrl.equalsIgnoreCase(mWvContent.getOriginalUrl())));
                }
                boolean canGoForward = mWvContent.canGoForward();
                invalidateNavigation(isOtherPage, canGoBack, canGoForward);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                // Logs only whether cookies exist for the URL, never their content.
                String cookies = cookieManager.getCookie(url);
                StoveLogger.d(TAG, "cookies: " + (cookies != null));
            }
        }

        /**
         * Fall back to the URL that this Intent specifies, or if it is not
         * provided, to Google Play, searching for the app with the package ID
         * specified to the Intent.
         */
        private boolean doFallback(WebView view, Intent intent) {
            // Tries the intent's browser_fallback_url first, then a store link built from its
            // package, and returns false when neither exists so the WebView handles the original
            // URL.
            if (intent == null) {
                return false;
            }

            String fallbackUrl = intent.getStringExtra(INTENT_FALLBACK_URL);

            if (fallbackUrl != null) {
                // The fallback page loads in this same WebView, not in an external browser.
                view.loadUrl(fallbackUrl);
                return true;
            }

            // get the package ID to generate a link to the app in Google Play
            String packageId = intent.getPackage();

            if (packageId != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URI_SCHEME_MARKET + packageId)));
                return true;
            }

            return false;
        }
    }

    private class StoveWebChormeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            StoveLogger.e(TAG, "openFileChooser() 3.0");
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            StoveLogger.e(TAG, "openFileChooser() 3.0+");
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(intent, ""), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            StoveLogger.e(TAG, "openFileChooser() 4.0");
            openFileChooser(uploadMsg, "");
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Before taking the new callback, any pending one receives null, so the WebView is
            // never left waiting on an unanswered picker.
            StoveLogger.d(TAG, "onShowFileChooser 5 < fileChooserParams.getAcceptTypes() : " + Arrays.toString(fileChooserParams.getAcceptTypes()));
            if (null != mFilePathCallback) {
                mFilePathCallback.onReceiveValue(null);
            }

            mFilePathCallback = filePathCallback;

            final String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String modifiedAcceptType = "";
            for(String type : acceptTypes) {
                if(null != type && type.length() != 0) {
                    modifiedAcceptType += type;
                    if(acceptTypes.length > 1) {
                        modifiedAcceptType += ";";
                    }
                }
            }

            if(0 == modifiedAcceptType.length()) {
                modifiedAcceptType = "image/* video/* audio/*";
            }

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(modifiedAcceptType);
            getActivity().startActivityForResult(Intent.createChooser(intent, ""), FILECHOOSER_RESULTCODE);
            // Returning true tells WebView that onActivityResult will answer filePathCallback.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * A null intent yields null. Below API 19 the intent's data string is used as it is; from API
     * 19 on, RealPathUtil resolves a filesystem path, so a path /storage/a.jpg gives
     * "file:/storage/a.jpg".
     */
    private Uri getResultUri(Context context, Intent intent) {
        Uri result = null;
        if (null != intent) {
            if (Build.VERSION.SDK_INT < 19) {
                result = Uri.parse(intent.getDataString());
            } else {
                result = Uri.parse("file:" + RealPathUtil.getRealPath(context, intent.getData()));
            }
        }

        StoveLogger.d(TAG, "getResultUri : " + result);
        return result;
    }
}
