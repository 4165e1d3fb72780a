/*
 * Hosts a WebView for web pages and connects it to native code. onViewCreated configures the view
 * and installs three things: a client that routes custom-scheme URLs, a chrome client that opens
 * file pickers, and a JavaScript bridge whose calls come back into invoke. loadUrl records the
 * first URL, builds request headers from account, device and game settings, copies them as cookies
 * onto the target host, and then loads the page. onPageStarted records the current page URL;
 * invoke uses it to give the access token only to pages on the first URL's host. onPageFinished
 * works out the home, back and forward button state and passes it to the subclass. A file pick
 * starts in the chrome client, returns through the activity result, and is answered through static
 * callbacks in onActivityResult.
 */
package com.fenvozo.stovesdk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridgeInterface;
import com.fenvozo.stovesdkcore.FeedBridge;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.InitializeEntity;
import com.fenvozo.stovesdkcore.models.PurchaseWebShopResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.RealPathUtil;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must assign mWvContent by the time onViewCreated runs, or the host activity is
 * finished. They must also implement invalidateNavigation to draw the three navigation buttons.
 */
public abstract class BaseWebAppFragment extends Fragment implements StoveJSBridgeInterface {
    protected final static String TAG = "BaseWebAppFragment";

    /**
     * Destroyed and set to null in onDetach. onPageFinished checks it for null, but loadUrl does
     * not, so loadUrl must not be called after detach.
     */
    protected WebView mWvContent;

    /**
     * Holds -1 until setUIID assigns a value.
     */
    protected int mUIID = -1;

    /**
     * Created in onViewCreated only when the WebView exists. Every invoke branch that replies to
     * the page calls back through it.
     */
    private StoveJSBridge mStoveJSBridge;

    /**
     * Request code used when the chooser is started from the activity; onActivityResult answers a
     * pending callback only when this code comes back.
     */
    protected static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Static, so one pending legacy callback is shared by every instance; it is answered and
     * cleared in onActivityResult.
     */
    protected static ValueCallback<Uri> mUploadMessage; // 3.0 ~ 5.0 (미만)
    /**
     * Static as well; onShowFileChooser answers any earlier pending callback with null before
     * storing a new one.
     */
    protected static ValueCallback<Uri[]> mFilePathCallback; // 5.0 (롤리팝) 이상

    /**
     * Called from onPageFinished after each load, with flags worked out from the WebView history
     * and mFirstUrl.
     */
    public abstract void invalidateNavigation(boolean showPostToHome, boolean showBackButton, boolean showForwardButton);
    //웹뷰 처음 요청된 페이지 기억용(홈이동 버튼 상태 변경을 위한 용도) - 수정 시 모드 체크필요
    protected String mFirstUrl = null;
    // the page now shown (set when it starts loading): the bridge hands the token only to a page
    // on mFirstUrl's host
    private volatile String mPageUrl = null;

    public void setUIID(int UIID) {
        mUIID = UIID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this != null) {
            super.onCreate(savedInstanceState);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (this != null) {
            super.onViewCreated(view, savedInstanceState);
        }

        if (mWvContent != null) {

            // JavaScript must be on for the bridge added below to be reachable from the page.
            // Cache mode LOAD_NO_CACHE makes every load go to the network, and file access lets
            // local files be read.
            WebSettings settings = mWvContent.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);

            // Appends a fixed SDK token and version to the platform's default user agent, so every
            // request from this view carries it.
            String userAgent = settings.getUserAgentString();
            userAgent = userAgent + " STOVE_MOBILE_SDK/1.9.7.7";
            settings.setUserAgentString(userAgent);

            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // On API 21 and later, an HTTPS page may not load HTTP subresources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // The view client decides which URLs leave the WebView; the chrome client handles file
            // inputs on the page.
            this.mWvContent.setWebViewClient(new StoveWebViewClient()); // 웹뷰 URL 이동 이벤트 설정
            this.mWvContent.setWebChromeClient(new StoveWebChormeClient());

            // The bridge is attached to the view and then pointed at this fragment, so page calls
            // arrive in invoke and invokeSync.
            mStoveJSBridge = new StoveJSBridge();
            mStoveJSBridge.addBridgeTo(this.mWvContent);
            mStoveJSBridge.setBridgeInterface(this);

            //웹뷰 쿠키 사용을 위한 설정
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Third-party cookies are allowed for this view only, so frames from other hosts
                // can keep their cookies.
                CookieManager cm = CookieManager.getInstance();
                cm.setAcceptThirdPartyCookies(this.mWvContent, true);
            }
            // KitKat and later render on a hardware layer; older versions fall back to software
            // rendering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.mWvContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                this.mWvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // 로그 플래그가 켜져 있고 KITKAT ( 4.4 ) 버전 이상일때 웹뷰 디버깅 허용
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (StoveConfig.STOVE_FLAG_SHOW_LOG || StoveConfig.STOVE_FLAG_HELP_LOG)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } else {
            // With no WebView there is nothing to show, so the activity is closed.
            StoveLogger.e(TAG, "WebView is null");
            getActivity().finish();
        }
    }

    /**
     * The chooser is started with getActivity().startActivityForResult, so this method sees the
     * pick only if the hosting activity passes its result on to the fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // -1 equals Activity.RESULT_OK. The legacy callback is tried first, then the newer one,
        // and each is cleared after use so it is never answered twice.
        if (requestCode == FILECHOOSER_RESULTCODE && resultCode == -1) {

            if (mUploadMessage != null) {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(getResultUri(getActivity(), intent));
                mUploadMessage = null;
            } else if (mFilePathCallback != null) {
                // The newer callback expects an array; it gets one element, which is null when the
                // intent was null.
                Uri uri[] = new Uri[]{getResultUri(getActivity(), intent)};
                mFilePathCallback.onReceiveValue(uri);
                mFilePathCallback = null;
            }
        } else {
            // On a cancel, or on any other request code, both pending callbacks get null and are
            // cleared. Answering null lets the page's file input open a chooser again.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mFilePathCallback = null;
            mUploadMessage = null;
        }

    }


    /**
     * Tears down in order: destroy the WebView, cancel queued requests tagged with TAG, then
     * remove a progress bar that may remain from an interrupted load.
     */
    @Override
    public void onDetach() {
        if (mWvContent != null) {
            mWvContent.destroyDrawingCache();
            mWvContent.destroy();
            mWvContent = null;
        }

        // request 큐 취소
        RequestManager.getInstance(getActivity()).getRequestQueue().cancelAll(TAG);

        StoveProgress.destroyProgressBar();

        if (this != null) {
            super.onDetach();
        }
    }

    /**
     * Synchronous bridge calls always return null here; every result reaches the page
     * asynchronously through invoke and the bridge callback.
     */
    @Override
    public Object invokeSync(String action, String param) throws Throwable {

        return null;
    }

    /**
     * Dispatches on the action string; unknown actions do nothing. Only openCommunity is posted to
     * the UI thread, and the other branches run on whatever thread the bridge calls from. JSON
     * errors thrown outside a try block propagate to the bridge.
     */
    @Override
    public void invoke(final String action, final String param) throws Throwable {
        StoveLogger.i(TAG, "invoke action : " + action);
        if ("openCommunity".equals(action)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Copies landing into commnunity_url and sets ui_num 200. For example,
                        // {"landing":"u"} becomes
                        // {"landing":"u","ui_num":200,"commnunity_url":"u"} before the feed window
                        // opens. Both listener methods are empty.
                        JSONObject param_object = new JSONObject(param);
                        String landing = param_object.optString("landing");
                        param_object.put("ui_num", 200);
                        param_object.put("commnunity_url", landing);

                        FeedBridge feedBridge = FeedBridge.getInstance();
                        feedBridge.openFeedMainWindow(getActivity(), param_object.toString(), new FeedViewCloseListener() {
                            @Override
                            public void onClose(View view) {

                            }

                            @Override
                            public void onBack(View view) {

                            }
                        });
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "Parameter Put Error", e);
                    }
                }
            });
        } else if ("getAccessToken".equals(action)) {

            // The token goes only to a page whose host matches the first URL's host, ignoring
            // case. If the hosts differ, the page gets no reply at all.
            if (this != null && isFirstUrlHost(mPageUrl)) {
                requestMobileAccessToken();
            }

        } else if ("purchaseItem".equals(action)) {
            // An empty param, or JSON without item_id, sends nothing. Otherwise listeners get
            // result 0, "Success" and the item id.
            if (!TextUtils.isEmpty(param)) {
                final JSONObject jsonObject = new JSONObject(param);
                if (jsonObject.has("item_id")) {
                    StoveNotifier.notifyPurchaseWebShop(new PurchaseWebShopResult(0, "Success", jsonObject.getString("item_id")));
                }

            }
        } else if ("getDeviceInfo".equals(action)) {
            // Fills market game id, app version and device info, then push id and type. These two
            // fall back to "" because Gson leaves null fields out by default, so the page always
            // receives both keys.
            InitializeEntity initializeEntity = new InitializeEntity();
            String gameId = OnlineSetting.getInstance().getMarketGameId();
            initializeEntity.setMarket_game_id(gameId);
            String version = StoveUtils.getAppVersion(getActivity());
            initializeEntity.setGame_version(version);
            initializeEntity.setDevice_info(StoveUtils.getDeviceInfo(getActivity()));

            String push_id = StoveShare.getPushId(getActivity());
            StoveLogger.i(TAG, "pushId : " + push_id);

            if (!StoveUtils.isNull(push_id)) {
                initializeEntity.setPush_id(push_id);
            } else {
                initializeEntity.setPush_id("");
            }
            String push_type = StoveShare.getPushType(getActivity());
            if (!StoveUtils.isNull(push_type)) {
                initializeEntity.setPush_type(push_type);
            } else {
                initializeEntity.setPush_type("");
            }

            String jsonString = new Gson().toJson(initializeEntity);
            mStoveJSBridge.callback("getDeviceInfo", null, jsonString);
        } else if ("getGDSInfo".equals(action)) {
            // A stored GDS string is sent as-is. When it is empty, the same error object is passed
            // as both the error and the result arguments.
            String gds = StoveShare.getGdsInfo(getActivity());
            if (!TextUtils.isEmpty(gds)) {
                mStoveJSBridge.callback("getGDSInfo", null, gds);
            } else {
                mStoveJSBridge.callback("getGDSInfo", StoveJSBridge.buildError("error", "empty"), StoveJSBridge.buildError("error", "empty"));
            }
        } else if ("sendingDataToClient".equals(action)) {

            // Wraps the page's data in a fixed envelope: return code 0, "Success", api_id 35, and
            // the raw param string under received_data.
            JSONObject sendingDataToClient = new JSONObject();
            try {
                sendingDataToClient.put("return_code", 0);
                sendingDataToClient.put("return_message", "Success");
                sendingDataToClient.put("api_id", 35);
                sendingDataToClient.put("received_data", param);
                StoveNotifier.notifyResult(sendingDataToClient.toString());
            } catch (JSONException e) {

                StoveLogger.e(TAG, "sendingDataToClient Exception : " + e.getLocalizedMessage());
            }

        } else if ("closeWebview".equals(action)) {
            // Pops the back stack and also removes this fragment in its own transaction, so the
            // fragment goes away even if it was never on the back stack. Both changes are applied
            // asynchronously.
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            fragmentManager.popBackStack();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();

        } else if ("sendCustomAction".equals(action)) { // Web 으로부터 커스텀 로그 전송 요청 JS interface
            // param 값으로 들어온 데이타
            // {"custom_action_name":"customName", "custom_action_info": {"key1":"value1"}}
            final JSONObject jsonObject = new JSONObject(param);
            // With custom_action_info present, only that inner object is sent. For example,
            // {"custom_action_name":"n","custom_action_info":{"k":"v"}} sends {"k":"v"}; without
            // that key the whole param is sent. If custom_action_info is not an object,
            // getJSONObject throws.
            StoveLogBridge stoveLogBridge = StoveLogBridge.getInstance(getActivity());
            if (jsonObject.has("custom_action_info")) {
                String custom_action_info = jsonObject.getJSONObject("custom_action_info").toString();
                stoveLogBridge.sendCustomActionJson(custom_action_info, null, -1);
            } else {
                stoveLogBridge.sendCustomActionJson(param, null, -1);
            }
        }

    }


    private boolean isFirstUrlHost(String url) {
        String host = mFirstUrl == null ? null : Uri.parse(mFirstUrl).getHost();
        return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * A valid stored token is sent at once. Otherwise a refresh runs, and its callback ignores its
     * own result and token arguments and re-reads the stored token before replying. Both paths
     * reply under the getAccessToken action.
     */
    private void requestMobileAccessToken() {
        // 토큰을 들고있으면 그대로 obj 만들어 보냄
        if (Stove.isValidAccessToken(getActivity())) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("accessToken", Stove.getAccessToken(getActivity()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mStoveJSBridge.callback("getAccessToken", null, obj.toString());
        } else { // 토큰이 없으면 refresh 해서 보내기

            StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(int result, String resultMsg, String accessToken) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("accessToken", Stove.getAccessToken(getActivity()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mStoveJSBridge.callback("getAccessToken", null, obj.toString());
                }
            });
        }
    }

    /**
     * WebView 웹페이지 요청
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Only the first call sets mFirstUrl. Later loads keep it, so the home and back buttons
        // and the token host check all stay anchored to the first page.
        if (mFirstUrl == null) {
            mFirstUrl = url;
        }

        // If building any header throws, for example when account info is unavailable, the error
        // is only logged. The page still loads with the headers added before the failure.
        Map<String, String> headermap = new HashMap<>();
        try {
            // 기본적으로 추가해야하는 헤더 리스트
            headermap.put("Authorization", Stove.getAccessToken(getActivity()));
            // The nickname number is sent under two header names with the same value.
            headermap.put("character_no", Stove.getAccountInfo().getNicknameNo() + "");
            headermap.put("characterno", Stove.getAccountInfo().getNicknameNo() + "");
            Locale l = Locale.getDefault();
            // Built as language-country; for example, a Korean locale for Korea gives "ko-KR", and
            // a locale with no country gives "ko-".
            String language = l.getLanguage() + "-" + l.getCountry();
            headermap.put("Accept-Language", language);

            headermap.put("OS-Type", "A");
            headermap.put("OS-Version", Build.VERSION.SDK_INT + "");
            headermap.put("SDK-Version", "1.9.7.7");
            headermap.put("ADID", StoveShare.getAdvertisingId(getActivity()));
            headermap.put("GameID", OnlineSetting.getInstance().getGameId());

            headermap.put("account_type", Stove.getAccountType() + "");
            String gds = StoveShare.getGdsInfo(getActivity());

            // GDS-Info and ServerID are added only when non-empty, so the page must treat both as
            // optional.
            if (!TextUtils.isEmpty(gds)) {
                headermap.put("GDS-Info", gds);
            }
            String serverId = Stove.getWorld_id();
            if (!TextUtils.isEmpty(serverId)) {
                headermap.put("ServerID", serverId);
            }

            // Only the header names are logged, never their values.
            StoveLogger.d(TAG, " Header : " + headermap.keySet());
            if (this != null) {
                setWebViewCookies(url, headermap);
            }
        } catch (Exception e) {
            StoveLogger.e(TAG, "", e);
        }
        // Runs after the try block, so the load happens even when header or cookie setup failed.
        mWvContent.loadUrl(url, headermap);
    }

    /**
     * Throws MalformedURLException for a URL that java.net.URL rejects; loadUrl catches it and
     * loads without cookies. Old authorization cookies for the URL are removed first, then each
     * header is set as a host cookie, with Authorization renamed: a header Authorization=abc
     * becomes the cookie Authorizationm=abc.
     */
    private void setWebViewCookies(String url, Map<String, String> headermap) throws MalformedURLException {
        String host = (new URL(url)).getHost();
        // 웹뷰 쿠키 설정
        CookieManager cookieManager = CookieManager.getInstance();
        StoveUtils.removeCookie(url, new String[]{"authorization", "Authorizationm"});
        cookieManager.setAcceptCookie(true);

        Set<String> keys = headermap.keySet();
        for (String str : keys) {
            // Authorization 헤더는 쿠키에서 Authorizationm 이름으로 설정
            String param = "Authorization".equalsIgnoreCase(str) ? "Authorizationm" : str;
            String value = headermap.get(str);
            cookieManager.setCookie(host, param + "=" + value);
        }


        // Before Lollipop, CookieSyncManager.sync pushes the new cookies to storage so the load
        // that follows can see them.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }

        StoveLogger.d(TAG, "host : " + host);
        // Logs only whether a cookie exists, never its content.
        StoveLogger.d(TAG, "cookie : " + (cookieManager.getCookie(url) != null ? "present" : "none"));
    }


    /**
     * Returning true from either overload stops the WebView from loading the URL itself; returning
     * false lets it load normally.
     */
    private class StoveWebViewClient extends WebViewClient {

        /**
         * Newer WebViews call the request overload and older ones call the string overload; both
         * feed one routing method.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return customShouldOverrideUrlLoading(request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return customShouldOverrideUrlLoading(url);
        }

        /**
         * Branches are checked in order and the first match wins. Prefix tests use a lower-cased
         * copy of the URL, but substrings and replacements use the original.
         */
        private boolean customShouldOverrideUrlLoading(String url) {
            if (url.toLowerCase().startsWith("palmple://")) { // 공지를 위한 스키마 - Web > Native
                // Drops the first 24 characters, splits the rest on & and = into a map, and sends
                // it to notice listeners as a JSON string.
                Map<String, String> map = StoveUtils.stringToMap(url.substring(24), "&", "=");
                StoveNotifier.notifyWebGameNotice(StoveGson.hashMapToString(map));
                return true;
            } else if (url.toLowerCase().startsWith(getActivity().getPackageName())) {  // Web > Next Web
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setData(uri);
                StoveNotifier.notifyScheme(intent);
                getActivity().finish();
                return true;
            } else if (url.contains(String.format("/inquiry/game_id/%s", OnlineSetting.getInstance().getGameId()))) { // 고객센터
                try {
                    URL nurl = new URL(url);
                    String[] query = nurl.getQuery().split("=");

                    if ("false".equals(query[1])) { // 웹뷰를 통한 고객센터에서 더이상 문의를 하지 못하도록 하기위해 false 로 파라메터가 있으면 액티비티를 종료시킴
                        getActivity().finish();
                        return true;
                    }
                } catch (Exception e) {
                    StoveLogger.e(TAG, "Query Error...", e);
                }
            } else if (url.toLowerCase().startsWith("palmpleui")) { // 삽입된 스키마를 호출했을때 혹시나 예외처리
                return true;
            } else if (url.toLowerCase().startsWith("kakaolink")) { // 카카오톡 링크
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (BaseWebAppFragment.this != null) {
                        startActivity(intent);
                    }
                    return true;
                } catch (ActivityNotFoundException e) {
                    StoveLogger.e(TAG, "", e);
                    return false;
                }
            } else if (url.toLowerCase().startsWith("palmpleweb")) { // 스토브 페이지를 위한 웹 스키마
                String new_url = url.replace("palmpleweb", "http");
                StoveUtils.openNewWebPage(getActivity(), new_url);
                return true;
            } else if (url.toLowerCase().startsWith("palmplewebs")) { // 스토브 페이지를 위한 웹 스키마
                String new_url = url.replace("palmplewebs", "https");
                StoveUtils.openNewWebPage(getActivity(), new_url);
                return true;
            } else if (url.toLowerCase().startsWith("stoveweb")) { // 스토브 페이지를 위한 웹 스키마
                String new_url = url.replace("stoveweb", "http");
                StoveUtils.openNewWebPage(getActivity(), new_url);
                return true;
            } else if (url.toLowerCase().startsWith("stovewebs")) { // 스토브 페이지를 위한 웹 스키마
                String new_url = url.replace("stovewebs", "https");
                StoveUtils.openNewWebPage(getActivity(), new_url);
                return true;
            } else if (url.toLowerCase().startsWith("tel")) { // 전화앱 연결
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                getActivity().startActivity(call);
                return true;
            } else if (url.toLowerCase().startsWith("market") || url.toLowerCase().startsWith("intent")) { // 안드로이드 마켓
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (BaseWebAppFragment.this != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        StoveLogger.e(TAG, "", e);
                    }
                }

                return true;

            } else if (url.toLowerCase().contains("line://")) { // 라인 링크
                String new_url = url.replace("palmpleweb", "https");
                StoveUtils.openNewWebPage(getActivity(), new_url);
                return true;
            } else if (url.toLowerCase().startsWith("appstore") || url.toLowerCase().startsWith("tstore") ||
                    url.toLowerCase().startsWith("onestore") || url.toLowerCase().startsWith("amzn")) { // 애플 스토어 -> itms-itunesconnect://itunesconnect.apple.com/ , 원 스토어 , 아마존 마켓
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse(url));
                    if (BaseWebAppFragment.this != null) {
                        startActivity(i);
                    }

                    return true;
                } catch (Exception e) {
                    if (url.toLowerCase().startsWith("onestore") || url.toLowerCase().startsWith("tstore")) { // 트스토어는 주소가 같게되어서 여기서 모두 처리됨
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse("http://onesto.re"));
                        if (BaseWebAppFragment.this != null) {
                            startActivity(i);
                        }
                    } else if (url.toLowerCase().startsWith("appstore")) { // 앱스토어
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse("http://me2.do/apps"));
                        if (BaseWebAppFragment.this != null) {
                            startActivity(i);
                        }
                    } else if (url.toLowerCase().startsWith("amzn")) { // 아마존임
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse("https://www.amazon.com/getandroidapp"));
                        if (BaseWebAppFragment.this != null) {
                            startActivity(i);
                        }
                    }
                    return true;
                }
            } else if (url.contains("stovecommunity://") || url.contains("stovecommunitys://")) { // 커뮤니티 스키마
                String node = "";
                try {
                    if (url.contains("stovecommunity://")) {
                        node = url.replace("stovecommunity://", "http://");
                    } else if (url.contains("stovecommunitys://")) {
                        node = url.replace("stovecommunitys://", "https://");
                    }

                    String community_url = URLDecoder.decode(node, "UTF-8");
                    JSONObject data = new JSONObject();
                    data.put("ui_num", 200);
                    data.put("commnunity_url", community_url);
                    FeedBridge feedBridge = FeedBridge.getInstance();
                    feedBridge.openFeedMainWindow(getActivity(), data.toString(), new FeedViewCloseListener() {
                        @Override
                        public void onClose(View view) {

                        }

                        @Override
                        public void onBack(View view) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    return true;
                }
            }

            // Any URL that matched no branch, or fell out of the inquiry branch, loads in the
            // WebView.
            return false;
        }

        /**
         * mPageUrl is set before the page's scripts can run, so the token host check in invoke
         * sees the page now loading. A progress bar is shown until onPageFinished.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mPageUrl = url;

            StoveProgress.createProgressBar(getActivity(), true);
        }

        /**
         * Removes the progress bar and then recomputes the navigation buttons for the URL that
         * just loaded.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            StoveProgress.destroyProgressBar();

            StoveLogger.d(TAG, "onPageFinished url = " + url);

            // 페이지 로딩이 끝날때 호출을 해주어서 url에 따른 버튼 상태를 변경 시켜준다
            if (mWvContent != null) {
                boolean showPostToHome = false;
                boolean showBackButton = false;
                boolean showForwardButton = false;

                // Without a first URL, home stays hidden and back follows the history alone.
                if (mFirstUrl == null) {
                    showBackButton = mWvContent.canGoBack();
                } else {
                    if (TextUtils.isEmpty(mFirstUrl) ||
                            (!mFirstUrl.equalsIgnoreCase(mWvContent.getUrl())
                                    && !mFirstUrl.equalsIgnoreCase(mWvContent.getOriginalUrl()))) {
                        showPostToHome = true;
                    }

                    if (mWvContent.canGoBack() &&
                            (!mFirstUrl.equalsIgnoreCase(mWvContent.getUrl()) &&
                                    !mFirstUrl.equalsIgnoreCase(mWvContent.getOriginalUrl()))) {
                        showBackButton = true;
                    }
                }

                // Forward depends only on the WebView history.
                showForwardButton = mWvContent.canGoForward();

                if (BaseWebAppFragment.this != null) {
                    invalidateNavigation(showPostToHome, showBackButton, showForwardButton);
                }
            }

            // Logs only whether the loaded URL has cookies.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookies = cookieManager.getCookie(url);
                StoveLogger.d(TAG, "cookies: " + (cookies != null ? "present" : "none"));
            }
        }
    }

    private class StoveWebChormeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            StoveLogger.e(TAG, "openFileChooser() 3.0");
            openFileChooser(uploadMsg, "");
        }

        /**
         * Stores the callback in the static field, where onActivityResult finds it when the pick
         * returns.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            StoveLogger.e(TAG, "openFileChooser() 3.0+");
            // Update message
            mUploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // 이미지 파일만 가져오기 위한 소스임.
            BaseWebAppFragment.this.getActivity().startActivityForResult(Intent.createChooser(i, ""), FILECHOOSER_RESULTCODE);
        }

        //For Android 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            StoveLogger.e(TAG, "openFileChooser() 4.0");
            openFileChooser(uploadMsg, "");
        }

        // 5.0(롤리팝) 이상에서만 동작함
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            StoveLogger.d(TAG, "onShowFileChooser 5 < fileChooserParams.getAcceptTypes() : " + Arrays.toString(fileChooserParams.getAcceptTypes()));
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }

            mFilePathCallback = filePathCallback;

            String acceptTypesResult = "";
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            for (String acceptType : acceptTypes) {
                if (acceptType == null || acceptType.length() == 0) {
                    continue;
                }

                acceptTypesResult += acceptType;
                if (acceptTypes.length > 1) acceptTypesResult += ";";
            }

            if (acceptTypesResult.length() == 0) {
                acceptTypesResult = "image/*;video/*;audio/*";
            }

            Intent intent = null;

            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (acceptTypesResult.contains(";")) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypesResult.split(";"));
            } else {
                intent.setType(acceptTypesResult);
            }

            BaseWebAppFragment.this.getActivity().startActivityForResult(Intent.createChooser(intent, ""), FILECHOOSER_RESULTCODE);

            // Returning true tells the WebView that this code will answer filePathCallback, which
            // onActivityResult later does.
            return true;
        }

        /**
         * The three JavaScript dialog hooks only call the default handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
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
     * A null intent gives null. Below KitKat the intent's data string is used as-is; from KitKat
     * on, RealPathUtil resolves a path that is prefixed with "file:", so /storage/emulated/0/a.jpg
     * becomes file:/storage/emulated/0/a.jpg.
     */
    private Uri getResultUri(Context context, Intent data) {

        Uri result = null;

        if (data != null) {
            String filepath = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? data.getDataString() : "file:" + RealPathUtil.getRealPath(context, data.getData());
            result = Uri.parse(filepath);
        }

        StoveLogger.d(TAG, "getResultUri : " + result);
        return result;
    }
}
