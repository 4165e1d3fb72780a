/*
 * Shows a community web page in a WebView overlay and answers requests that the page's script
 * sends through a JavaScript bridge. init checks the network, registers a listener for core
 * events, inflates the layout, sets up custom web and chrome clients, and reads online settings
 * for the close-button delay, the close-button side and the allowed hosts. It then loads the page
 * with auth cookies and extra headers. Page actions arrive in invoke, which either replies at once
 * through bridge.callback or starts a network call whose outcome returns in onResponse,
 * onErrorResponse or onCommonError, keyed by request id. mInvokeAction and mFileChooerData carry
 * state from a request to its later reply.
 */
package com.fenvozo.stovesdk.feed.community;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdk.community.fragment.CommunityMainFragment;
import com.fenvozo.stovesdk.feed.R;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenResponse;
import com.fenvozo.stovesdk.feed.community.data.CommunityParam;
import com.fenvozo.stovesdk.feed.community.data.GuestBookInfo;
import com.fenvozo.stovesdk.feed.data.FileChooerData;
import com.fenvozo.stovesdk.feed.utils.CommunityUtil;
import com.fenvozo.stovesdk.feed.utils.CreateFeedWatcher;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdk.feed.utils.RealPathUtil;
import com.fenvozo.stovesdk.feed.view.FeedWebView;
import com.fenvozo.stovesdk.feed.view.QosFeedView;
import com.fenvozo.stovesdk.feed.view.listener.FeedViewListener;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.InitializeEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.PhoneUtils;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Commnunity content view.
 */
@SuppressLint("ViewConstructor")
public class CommnunityContentView extends QosFeedView implements ResFromNet {
  private static final String TAG = CommnunityContentView.class.getSimpleName();
  /**
   * Container of the web view; layoutViewMarginInit sets its margins for the current orientation.
   */
  private LinearLayout mMainWebView;
  /**
   * Issues token and media-upload requests and reports back through the ResFromNet callbacks:
   * request id 1 for tokens, id 3 for media uploads.
   */
  private CommunityNetwork mCommunityNetwork;
  /**
   * Chooses the URL that QosFeedUtils.getCommunityUrl returns. A value of 206 makes loadWebView
   * build a guestbook URL from mGuestBookInfo, and init loads the page only when
   * QosFeedUtils.isCommunityMode accepts this id.
   */
  private int mUiId = 0;
  private ImageButton mBtnBack, mBtnClose, mBtnCloseLeft;
  /**
   * Set only by the second constructor, but loadWebView reads it when mUiId is 206, so that id
   * needs that constructor.
   */
  private GuestBookInfo mGuestBookInfo;
  /**
   * Supplies the board key and the read/write tag lists that are appended to the default URL. It
   * may be null, and then no extra query parameters are added.
   */
  private CommunityParam mCommunityParam;
  /**
   * Remembered by loadWebView(String) and returned to the page for requestTempCardNo; a null or
   * empty value makes that reply "-1".
   */
  private String mTempCardNo;
  private Context mContext;

  /**
   * Bridge action waiting for a token reply. The three response callbacks use it to pick the reply
   * and then reset it to empty, so only one token request is tracked at a time.
   */
  private String mInvokeAction = "";
  /**
   * The constant mUploadMessage.
   */
  private static ValueCallback<Uri> mUploadMessage; // sdk 5미만 대응
  /**
   * The constant mFilePathCallback.
   */
  private static ValueCallback<Uri[]> mFilePathCallback; // sdk 5이상 대응

  /**
   * True when COMMUNITY_CLOSE_BUTTON_POSITION is present, non-empty and not RIGHT (case ignored).
   * showButton then shows the left close button instead of the right one.
   */
  private boolean mIsShowLeftCloseButton = false;
  /**
   * Set by openFileChooserFromInvoke to the shared FileChooerData instance. When it is non-null
   * and marked as from invoke, onAttachResult uploads the picked file instead of answering a
   * WebView callback.
   */
  private FileChooerData mFileChooerData;
  /**
   * Created lazily on the first upload and dismissed by whichever response callback handles
   * request id 3.
   */
  private ProgressBarDialog mProgressBarDialog;
  /**
   * Hosts parsed from COMMUNITY_ALLOWED_HOST. URLs whose host is not in this list open outside the
   * web view; an empty list matches nothing.
   */
  private ArrayList<String> mHostArray;
  /**
   * Reused for later events while it exists, and set back to null when its confirm button is
   * pressed.
   */
  private AlertDialog mStoveAlertDialog = null;

  /**
   * Instantiates a new Commnunity content view.
   *
   * @param context          the context
   * @param uiId             the ui id
   * @param param            the param
   * @param feedViewListener the close listener
   */
  public CommnunityContentView(Context context, int uiId, CommunityParam param, FeedViewListener feedViewListener) {
    super(context, feedViewListener);
    this.mUiId = uiId;
    this.mCommunityParam = param;
    // init runs last because it may load the page right away, and loadWebView reads mUiId,
    // mCommunityParam and, for mUiId 206, mGuestBookInfo.
    init(context);
  }

  /**
   * Instantiates a new Commnunity content view.
   *
   * @param context          the context
   * @param uiId             the ui id
   * @param param            the param
   * @param guestBookInfo    the guest book info
   * @param feedViewListener the close listener
   */
  public CommnunityContentView(Context context, int uiId, CommunityParam param, GuestBookInfo guestBookInfo, FeedViewListener feedViewListener) {
    super(context, feedViewListener);
    this.mUiId = uiId;
    this.mCommunityParam = param;
    this.mGuestBookInfo = guestBookInfo;
    // Same order as the other constructor. This constructor is the one needed when mUiId is 206,
    // because the guestbook URL is built from mGuestBookInfo.
    init(context);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  /**
   * Handles the result of the media attach request.
   *
   * @param data the result intent
   */
  public void onAttachResult(Intent data) {

    // There are two paths. A pick started by the page's chooseMedia action (chooser data marked as
    // from invoke) is uploaded and answered through the bridge; any other pick goes back to
    // whichever static WebView file callback is pending.
    FileChooerData fileChooerData = mFileChooerData;
    if (fileChooerData != null && fileChooerData.isFromInvoke()) {
      // getResultUri returns null only for a null intent, as when the picker returns no data. The
      // shared chooser data is then reset so the next pick starts clean.
      if (getResultUri(getContext(), data) == null) {

        bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "not found data", "-1"), StoveJSBridge.buildError("error", "not found data", "-1"));

        mFileChooerData.init();

      } else {
        // The URI is computed again here rather than kept from the null check; the existence and
        // size checks happen in uploadMedia.
        Uri resultUri = getResultUri(getContext(), data);

        mFileChooerData.setFileUri(resultUri);
        uploadMedia(resultUri);
      }
    } else {
      // Null is still delivered so that the WebView gets an answer to its pending chooser request.
      Uri results = getResultUri(getContext(), data);
      if (results == null) {
        if (mUploadMessage != null) {
          mUploadMessage.onReceiveValue(null);
        }
        if (mFilePathCallback != null) {
          mFilePathCallback.onReceiveValue(null);
        }

      } else {
        if (mUploadMessage != null) {
          mUploadMessage.onReceiveValue(results);
        }
        if (mFilePathCallback != null) {
          mFilePathCallback.onReceiveValue(new Uri[]{results});
        }
      }
      // Both callbacks are cleared after one use so a later result cannot reach a finished
      // request. Because the fields are static, a result in any instance clears them.
      mUploadMessage = null;
      mFilePathCallback = null;

    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back is fully consumed. On key down the page receives a native:back event on its EventBus
    // and decides what to do; key up is swallowed too, so back never passes on from this view.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        feedWebView.loadUrl("javascript:EventBus.$emit('native:back');");
      }
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Registered with StoveSdk in init. Both paths close any other SDK view, unregister this
   * listener and close this view, so later events no longer reach a closed view.
   */
  StoveCoreInterface.StoveEventListener stoveEventListener = new StoveCoreInterface.StoveEventListener() {
    @Override
    public void notifyStoveEventAction(int eventCode, String eventMsg, boolean isDELETED) {
      // When the core alert dialog is off, the event is forwarded and the view closes at once.
      // Otherwise the same steps wait until the user confirms the dialog in showStoveAlertDialog.
      if (!Stove.useStoveAlertDialog()) {
        StoveNotifier.notifyEventIdResult(eventCode, eventMsg, isDELETED);

        if (StoveSdk.getInstance().getViewListener() != null) {
          StoveSdk.getInstance().getViewListener().closeView();
        }

        StoveSdk.getInstance().setCommunityViewListener(null);

        feedViewListener.closeContentView(0, "Success");
      } else {
        showStoveAlertDialog(eventCode, eventMsg, isDELETED);
      }
    }

    @Override
    public void closeView() {

      // Closes the other SDK view first, then drops this listener and reports success with code 0
      // to the feed listener.
      if (StoveSdk.getInstance().getViewListener() != null) {
        StoveSdk.getInstance().getViewListener().closeView();
      }

      StoveSdk.getInstance().setCommunityViewListener(null);

      feedViewListener.closeContentView(0, "Success");
    }
  };

  protected void init(Context context) {
    // Without a network the view reports 39001 and returns before anything is inflated, so
    // feedWebView, the bridge and the buttons stay null on this path.
    if (!StoveUtils.isAvailableNetwork(context)) {
      feedViewListener.closeContentView(39001, "Network Error");
      return;
    }
    // Registered only after the network check, so a view closed for lack of network never receives
    // core events.
    StoveSdk.getInstance().setCommunityViewListener(stoveEventListener);

    this.setClipChildren(false);
    this.mContext = context;

    // Resets the time of the last online-token request. invoke's requestAccessToken reissues a
    // token only after CommunityAccessTokenManager reports that this time is over.
    CommunityAccessTokenManager.initLastTimeResquestOAT(mContext);
    // Before Lollipop, CookieSyncManager must exist before setWebViewCookies calls its sync.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
      CookieSyncManager.createInstance(mContext);
    }
    int sdk = android.os.Build.VERSION.SDK_INT;
    if (sdk >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    // inflate webview
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.relative_layout_community_content, this);

    mMainWebView = (LinearLayout) this.findViewById(R.id.linear_webview);
    // Pull-to-refresh is turned off; the layout serves only as a loading spinner, turned on in
    // loadWebView and off shortly after onPageFinished.
    layoutSwipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.layout_swiperefresh);
    // 기본은 disable
    layoutSwipeRefresh.setEnabled(false);
    feedWebView = (FeedWebView) this.findViewById(R.id.webview_feed);
    feedWebView.setWebViewClient(new FeedWebviewClient());
    // The chrome client sends page file inputs to CommunityMainFragment.startAttach, and the
    // picked file comes back through onAttachResult. The openFileChooser overloads carry no
    // @Override; onShowFileChooser is the overriding entry point.
    feedWebView.setWebChromeClient(new WebChromeClient() {

      // 롤리팝 이하 버전용 이미지 선택
      public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        StoveLogger.d(TAG, "openFileChooser < 3.0");
      }

      // 3.00 <= Android Version < 4.1
      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        StoveLogger.d(getClass().getName(), "openFileChooser 3.0 <= Android Version < 4.1 : " + acceptType);
        // Passes an empty capture string so both older overloads share one path.
        openFileChooser(uploadMsg, acceptType, "");
      }

      // 4.10 <= Android Version < 5.0
      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        StoveLogger.d(getClass().getName(), "openFileChooser 4.1 <= Android Version < 5.0 : " + acceptType + "  capture : " + capture);

        if (TextUtils.isEmpty(acceptType)) {
          // An empty accept type falls back to images, video and audio.
          acceptType = "image/* video/* audio/*";
        }

        // Kept in the static field so onAttachResult can answer it after the fragment's picker
        // returns.
        mUploadMessage = uploadMsg;
        if (mContext instanceof Activity) {
          // The picker is started by the fragment in R.id.stove_content. If the context is not an
          // Activity, or that fragment is not a CommunityMainFragment, nothing opens.
          Fragment fragment = ((Activity) mContext).getFragmentManager().findFragmentById(R.id.stove_content);
          if (fragment != null && fragment instanceof CommunityMainFragment) {
            CommunityMainFragment communityFragment = (CommunityMainFragment) fragment;
            if (communityFragment != null) {
              communityFragment.startAttach(acceptType);
            }
          }
        }
      }

      // 롤리팝 버전 이후의 이미지 선택
      @TargetApi (Build.VERSION_CODES.LOLLIPOP)
      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        StoveLogger.d(TAG, "onShowFileChooser 5 < fileChooserParams.getAcceptTypes() : " + Arrays.toString(fileChooserParams.getAcceptTypes()));
        // Kept statically until onAttachResult delivers the chosen file.
        mFilePathCallback = filePathCallback;
        String acceptType = "";
        String[] temp = fileChooserParams.getAcceptTypes();
        for (String str : temp) {
          if (str != null && str.length() != 0) {
            acceptType += str;

            if (temp.length > 1) {
              acceptType += ";";
            }
          }
        }

        if (acceptType.length() == 0) acceptType = "image/* video/* audio/*";

        if (mContext instanceof Activity) {
          Fragment fragment = ((Activity) mContext).getFragmentManager().findFragmentById(R.id.stove_content);
          if (fragment != null && fragment instanceof CommunityMainFragment) {
            CommunityMainFragment communityFragment = (CommunityMainFragment) fragment;
            if (communityFragment != null) {
              communityFragment.startAttach(acceptType);
            }

            // Returning true tells the WebView that the callback will be answered. The method
            // returns false when no community fragment could start the picker.
            return true;
          }
        }

        return false;
      }

    });

    // A translucent dark backdrop surrounds the white web view, which sits inside the margins set
    // by layoutViewMarginInit.
    setBackgroundColor(Color.parseColor("#99000000"));
    feedWebView.setBackgroundColor(Color.WHITE);

    // The bridge exposes this view to page script. Actions arrive in invoke, and replies go back
    // through bridge.callback under the same action name.
    bridge = new StoveJSBridge();
    bridge.addBridgeTo(feedWebView);

    bridge.setBridgeInterface(this);

    // button settings
    mBtnBack = (ImageButton) this.findViewById(R.id.btnBack);
    // All buttons start hidden; showButton reveals one close button after the configured delay.
    mBtnBack.setVisibility(View.GONE);
    mBtnClose = (ImageButton) this.findViewById(R.id.btnClose);
    mBtnClose.setImageResource(R.drawable.btn_sdk_x);
    mBtnClose.setVisibility(View.GONE);
    mBtnCloseLeft = (ImageButton) this.findViewById(R.id.btnCloseLeft);
    mBtnCloseLeft.setImageResource(R.drawable.btn_sdk_x);
    mBtnCloseLeft.setVisibility(View.GONE);

    // main view margin setting
    layoutViewMarginInit();
    // button event listener setting
    setEventAction();

    // Resets the shared CreateFeedWatcher flags for this new view.
    CreateFeedWatcher.getInstance().setCreateFeed(false);
    CreateFeedWatcher.getInstance().setForceStop(false);

    mCommunityNetwork = new CommunityNetwork(mContext, this);

    // COMMUNITY_DELAY_TIME is read as whole seconds, so "3" becomes 3000 ms. A missing or empty
    // value gives 0, and the button appears on the next main-loop pass. A non-numeric value throws
    // NumberFormatException out of init.
    int mWebViewButtonDelayTime = 0;
    if (OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_DELAY_TIME") && !TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_DELAY_TIME"))) {
      mWebViewButtonDelayTime = Integer.valueOf(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_DELAY_TIME")) * 1000;
    }
    mIsShowLeftCloseButton = (OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_CLOSE_BUTTON_POSITION") && !TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_CLOSE_BUTTON_POSITION"))) && (!"RIGHT".equalsIgnoreCase(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_CLOSE_BUTTON_POSITION")));
    //close 버튼 딜레이 시간
    Handler delayHandler = new Handler(Looper.getMainLooper());
    // Posted to the main looper so the buttons change on the UI thread even when the delay is
    // zero.
    delayHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        showButton();
      }
    }, mWebViewButtonDelayTime);
    //community host 영역 설정
    mHostArray = new ArrayList<>();
    // The setting is URL-encoded JSON of the form {"host":[...]}. It is decoded, and each array
    // entry is added in order. A parse error is only logged and keeps any entries already added.
    if (OnlineSetting.getInstance().getConfigInfo().containsKey("COMMUNITY_ALLOWED_HOST") && !TextUtils.isEmpty(OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_ALLOWED_HOST"))) {

      String host = OnlineSetting.getInstance().getConfigInfo().get("COMMUNITY_ALLOWED_HOST");
      try {
        // 여기서 decode 한다.
        String decodeString = URLDecoder.decode(host, "UTF-8");
        StoveLogger.d(TAG, "decodeString : " + decodeString);
        JSONObject jsonObject = new JSONObject(decodeString);
        JSONArray jsonArray = jsonObject.getJSONArray("host");
        for (int i = 0; i < jsonArray.length(); i++) {
          mHostArray.add(jsonArray.getString(i));
          StoveLogger.d(TAG, "jsonArray.getString(i) : " + jsonArray.getString(i));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    StoveLogger.i(TAG, "mWebViewButtonDelayTime : " + mWebViewButtonDelayTime);
    StoveLogger.i(TAG, "mIsLeftCloseButton : " + mIsShowLeftCloseButton);

    // The page loads here only for community-mode ids; for any other id a caller must call one of
    // the loadWebView methods.
    if (QosFeedUtils.isCommunityMode(mUiId)) {
      this.loadWebView();
    }
  }

  /**
   * Back steps through the web view history only when there is history. Both close buttons close
   * with code 0, and only one of them is visible at a time.
   */
  private void setEventAction() {
    mBtnBack.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (feedWebView.canGoBack()) {
          feedWebView.goBack();
        }
      }
    });

    mBtnClose.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        feedViewListener.closeContentView(0, "Success");
      }
    });

    mBtnCloseLeft.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        feedViewListener.closeContentView(0, "Success");
      }
    });

  }

  /**
   * The back button always stays hidden; the side of the close button follows
   * mIsShowLeftCloseButton.
   */
  private void showButton() {
    mBtnBack.setVisibility(View.GONE);
    if (mIsShowLeftCloseButton) {
      mBtnClose.setVisibility(View.GONE);
      mBtnCloseLeft.setVisibility(View.VISIBLE);
    } else {
      mBtnClose.setVisibility(View.VISIBLE);
      mBtnCloseLeft.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the spinner through post so it runs on the view's thread after layout. Then it builds
   * the URL, writes cookies for the URL's host and loads the URL with the extra headers.
   * onPageFinished clears the spinner.
   */
  public void loadWebView() {
    this.post(new Runnable() {
      @Override
      public void run() {
        layoutSwipeRefresh.setRefreshing(true);
      }
    });
    String url = "";
    // 방명록 화면
    if (mUiId == 206) {
      // For mUiId 206 the template takes the member number and then the nickname number: the
      // signed-in account's own numbers when is_mine() is true, otherwise the guestbook owner's.
      String guestbookUrlTemp = QosFeedUtils.getCommunityUrl(mUiId);
      if (mGuestBookInfo.is_mine()) {
        // 그 값이 내 것이라면
        url = String.format(guestbookUrlTemp, Stove.getAccountInfo().getMember_no(), Stove.getAccountInfo().getNicknameNo());
      } else {
        // 그 값이 내 것이 아니라면
        url = String.format(guestbookUrlTemp, mGuestBookInfo.getMember_no(), mGuestBookInfo.getNickname_no());

      }
    } else {
      // Every id other than 206 uses the default URL with the board key and tag parameters.
      url = getCommunityDefaultUrl();

    }

    // 쿠키값 지정해서 webview 로딩하기
    setWebViewCookies(url);
    StoveLogger.i(TAG, " getWebViewHeader() : " + getWebViewHeader());
    StoveLogger.i(TAG, "loadWebView url : " + url);
    feedWebView.loadUrl(url, getWebViewHeader());
  }

  /**
   * Same flow as loadWebView(), but it always uses the default URL with temp_card_no appended. A
   * URL ending in "?board_key=1" gains "&temp_card_no=5", and a URL without '?' gains
   * "?temp_card_no=5". The number is also kept for requestTempCardNo.
   */
  public void loadWebView(final String tempCardNo) {
    StoveLogger.i(TAG, "loadWebView tempCardNo : " + tempCardNo);
    this.mTempCardNo = tempCardNo;
    this.post(new Runnable() {
      @Override
      public void run() {
        layoutSwipeRefresh.setRefreshing(true);
      }
    });

    String url = getCommunityDefaultUrl();
    if (url.contains("?")) {
      url = url + "&temp_card_no=" + tempCardNo;
    } else {
      url = url + "?temp_card_no=" + tempCardNo;
    }

    // 쿠키값 지정해서 webview 로딩하기
    setWebViewCookies(url);

    StoveLogger.i(TAG, "loadWebView url : " + url);

    StoveLogger.i(TAG, "getWebViewHeader() : " + getWebViewHeader());
    feedWebView.loadUrl(url, getWebViewHeader());
  }

  /**
   * Removes the listed auth and account cookies for the URL before writing new values, so the page
   * sees only this load's tokens and account type.
   */
  @TargetApi (Build.VERSION_CODES.LOLLIPOP)
  private void setWebViewCookies(String url) {

    StoveUtils.removeCookie(
      url,
      new String[]{
        "authorization",
        "authorizationm",
        "authorizationr",
        "Authorizationm",
        "account_type",
        "characterNo"
      }
    );

    // Cookies are stored under the host that CommunityUtil derives from the URL, so every page
    // load on that host sends them.
    String domain = CommunityUtil.getCommunityHost(url);
    android.webkit.CookieManager cookieManager = CookieManager.getInstance();
    // Before Lollipop, cookie changes are flushed through CookieSyncManager, once before the
    // writes and once after them.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
      CookieSyncManager.getInstance().sync();
    }
    // The token, game, nickname, ADID, game id and account type cookies are always written, even
    // when their values are empty or null.
    cookieManager.setAcceptCookie(true);

    // Online Access Token
    cookieManager.setCookie(domain, "authorization=" + CommunityAccessTokenManager.getOnlineAccessToken(mContext));

    // Mobile Access Token
    cookieManager.setCookie(domain, "authorizationm=" + CommunityAccessTokenManager.getMobileAccessToken(mContext));

    // Refresh Token
    cookieManager.setCookie(domain, "authorizationr=" + CommunityAccessTokenManager.getOnlineRefreshToken(mContext));

    // GameNo
    cookieManager.setCookie(domain, "gameno=" + QosFeedUtils.getGameNo());

    // 닉네임 번호
    cookieManager.setCookie(domain, "characterNo=" + Stove.getAccountInfo().getNicknameNo());

    // ADID 설정
    cookieManager.setCookie(domain, "ADID=" + StoveShare.getAdvertisingId(mContext));

    // GAMEID 설정
    cookieManager.setCookie(domain, "GameID=" + OnlineSetting.getInstance().getGameId());

    // 게스트 여부
    cookieManager.setCookie(domain, "account_type=" + Stove.getAccountType());

    // GDS-Info 설정
    String gdsInfo = StoveShare.getGdsInfo(mContext);
    // GDS-Info, Accept-Language and ServerID are written only when a value exists.
    if (!TextUtils.isEmpty(gdsInfo)) {
      cookieManager.setCookie(domain, "GDS-Info=" + gdsInfo);
    }

    // Accept-Language 설정
    Locale local = Locale.getDefault();
    // Language and country are joined with a dash: en and US give en-US, and a locale with no
    // country gives en-.
    if (local.getLanguage() != null && local.getLanguage().length() > 0) {
      cookieManager.setCookie(domain, "Accept-Language=" + local.getLanguage() + "-" + local.getCountry());
    }

    String serverUUID = Stove.getWorld_id();
    if (!TextUtils.isEmpty(serverUUID)) {
      cookieManager.setCookie(domain, "ServerID=" + serverUUID);
    }

    // Flushes the new values on older versions so the first request carries them.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
      CookieSyncManager.getInstance().sync();
    }

    StoveLogger.d(TAG, "doamin : " + domain);

  }

  /**
   * Repeats several cookie values as request headers. Headers passed to loadUrl go only with that
   * first request, while the cookies stay for later page requests.
   */
  private Map<String, String> getWebViewHeader() {
    Map<String, String> map = new HashMap<>();
    map.put("OS-Type", "A");
    map.put("OS-Version", "" + Build.VERSION.SDK_INT);
    map.put("SDK-Version", "1.9.7.4");

    // Accept-Language 설정
    Locale local = Locale.getDefault();
    if (local.getLanguage() != null && local.getLanguage().length() > 0) {
      map.put("Accept-Language", local.getLanguage() + "-" + local.getCountry());
    }

    // GDS-Info 설정
    String gdsInfo = StoveShare.getGdsInfo(mContext);
    if (!TextUtils.isEmpty(gdsInfo)) {
      map.put("GDS-Info", gdsInfo);
    }

    // ADID 설정
    map.put("ADID", StoveShare.getAdvertisingId(mContext));

    // GAMEID 설정
    map.put("GameID", OnlineSetting.getInstance().getGameId());

    // Account type is sent as text; a null account type becomes the string "null".
    map.put("account_type", "" + Stove.getAccountType());

    String serverUUID = Stove.getWorld_id();
    if (!TextUtils.isEmpty(serverUUID)) {
      map.put("ServerID", serverUUID);
    }

    return map;
  }

  /**
   * Appends query parameters to the base URL, choosing & or ? by whether a '?' is already present.
   * Tag lists are joined with commas and not encoded. For example, read tags [a,b] on a base
   * without '?' and no board key give base?r_tag=a,b. Null or empty lists add nothing.
   */
  private String getCommunityDefaultUrl() {
    String url = QosFeedUtils.getCommunityUrl(mUiId);
    if (mCommunityParam != null && mCommunityParam.getBoardKey() != null) {
      if (url.contains("?")) {
        url = url + "&board_key=" + mCommunityParam.getBoardKey();
      } else {
        url = url + "?board_key=" + mCommunityParam.getBoardKey();
      }
    }
    //extension param
    if (mCommunityParam != null && mCommunityParam.getExtension() != null) {

      if (mCommunityParam.getExtension().getRead() != null && mCommunityParam.getExtension().getRead().size() != 0) {
        if (url.contains("?")) {
          url = url + "&r_tag=";
        } else {
          url = url + "?r_tag=";
        }
        for (int i = 0; i < mCommunityParam.getExtension().getRead().size(); i++) {
          url = url + mCommunityParam.getExtension().getRead().get(i);
          if (i != mCommunityParam.getExtension().getRead().size() - 1) {
            url = url + ",";
          }
        }

      }

      // The write tags follow the same rule as the read tags, so a URL that already has r_tag gets
      // &w_tag=.
      if (mCommunityParam.getExtension().getWrite() != null && mCommunityParam.getExtension().getWrite().size() != 0) {
        if (url.contains("?")) {
          url = url + "&w_tag=";
        } else {
          url = url + "?w_tag=";
        }
        for (int i = 0; i < mCommunityParam.getExtension().getWrite().size(); i++) {
          url = url + mCommunityParam.getExtension().getWrite().get(i);
          if (i != mCommunityParam.getExtension().getWrite().size() - 1) {
            url = url + ",";
          }
        }
      }
    }

    return url;
  }

  @Override
  protected void applyAccessToken() {
    super.applyAccessToken();
  }

  /**
   * Exact host match ignoring case, with no subdomain matching. An empty list or a malformed URL
   * returns false, which sends the link to an outside app.
   */
  private boolean hasHost(String urlString) {
    if (mHostArray == null || mHostArray.size() == 0) {
      return false;
    }
    URL url = null;
    try {
      url = new URL(urlString);
    } catch (MalformedURLException e) {
      e.printStackTrace();
      return false;
    }
    String host = url.getHost();
    StoveLogger.d(TAG, "host : " + host);

    for (int i = 0; i < mHostArray.size(); i++) {
      if (host.equalsIgnoreCase(mHostArray.get(i))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Entry point for page script actions. Each case either replies through bridge.callback with the
   * action name or starts a request whose reply comes later through the ResFromNet callbacks.
   * Unknown actions are echoed back as action__args.
   */
  @Override
  public void invoke(final String action, String args) throws Throwable {

    StoveLogger.d(TAG, "invoke action : " + action);
    StoveLogger.d(TAG, "args1: " + args);

    switch (action) {
      case "requestAccessToken":
        // A new online token is issued only when enough time has passed since the last request.
        // Otherwise the timer is reset and the whole view closes with -1.
        boolean isTimeOver = CommunityAccessTokenManager.isOverTimeResquestOAT(mContext);
        if (isTimeOver) {
          mInvokeAction = action;
          requestOnlineAccessToken();
        } else {
          CommunityAccessTokenManager.initLastTimeResquestOAT(mContext);
          feedViewListener.closeContentView(-1, "Fail");
        }
        break;
      case "requestAccessTokenM":
        // mInvokeAction is set before the request so that onResponse replies with the mobile
        // token.
        mInvokeAction = action;
        requestMobileAccessToken();
        break;
      case "closeCommunity":
        closeCommnunity(args);
        break;
      case "requestTempCardNo":
        // Replies with the remembered temp card number, or "-1" when none was set by
        // loadWebView(String).
        JSONObject jsonObject = new JSONObject();
        try {
          if (mTempCardNo != null && !mTempCardNo.equals("")) {
            jsonObject.put("requestTempCardNo", mTempCardNo);
          } else {
            jsonObject.put("requestTempCardNo", "-1");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        bridge.callback(action, null, jsonObject.toString());
        break;
      case "openShareSheet":
        openShareSheet(action, args);
        break;
      case "syncAccessToken":
        // Only empty args get a reply, which is an error.
        if (TextUtils.isEmpty(args)) {
          bridge.callback(action, StoveJSBridge.buildError("error", "arguments is empty"), StoveJSBridge.buildError("error", "arguments is empty"));
        }
        break;
      case "chooseMedia":
        StoveLogger.i(TAG, "androidOS : " + Build.VERSION.RELEASE);
        // The native picker opens from here only on API 19 with release string 4.4.2. Every other
        // device gets temp_card_no "-1" at once and uses the WebChromeClient file input path
        // instead.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && Build.VERSION.RELEASE.equals("4.4.2")) {
          openFileChooserFromInvoke(action, args);
        } else {
          try {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("temp_card_no", "-1");
            bridge.callback("chooseMedia", null, jsonObject2.toString());
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        break;

      case "getDeviceInfo":
        // The reply is the Gson JSON of an InitializeEntity; a missing push id or push type
        // becomes an empty string rather than being left out.
        InitializeEntity initializeEntity = new InitializeEntity();
        initializeEntity.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        initializeEntity.setGame_version(StoveUtils.getAppVersion(mContext));
        initializeEntity.setDevice_info(StoveUtils.getDeviceInfo(mContext));
        String pushId = StoveShare.getPushId(mContext);
        if (!StoveUtils.isNull(pushId)) {
          initializeEntity.setPush_id(pushId);
        } else {
          initializeEntity.setPush_id("");
        }

        String pushType = StoveShare.getPushType(mContext);
        if (!StoveUtils.isNull(pushType)) {
          initializeEntity.setPush_type(pushType);
        } else {
          initializeEntity.setPush_type("");
        }

        Gson gson = new Gson();
        String jsonText = gson.toJson(initializeEntity);
        bridge.callback("getDeviceInfo", null, jsonText);
        break;
      case "getGDSInfo":
        String gdsInfo = StoveShare.getGdsInfo(getContext());
        if (!TextUtils.isEmpty(gdsInfo)) {
          bridge.callback("getGDSInfo", null, gdsInfo);
        } else {
          bridge.callback("getGDSInfo", StoveJSBridge.buildError("error", "empty"), StoveJSBridge.buildError("error", "empty"));
        }
        break;
      // Wraps the page's raw args with return code 0 and api_id 35 and forwards them to the app
      // through StoveNotifier; the page gets no reply.
      case "sendingDataToClient":
        JSONObject jsonObj = new JSONObject();
        try {
          jsonObj.put("return_code", 0);
          jsonObj.put("return_message", "Success");
          jsonObj.put("api_id", 35);
          jsonObj.put("received_data", args);
          StoveNotifier.notifyResult(jsonObj.toString());
        } catch (JSONException e) {
          StoveLogger.e(TAG, "sendingDataToClient Exception : " + e.getLocalizedMessage());
        }
        break;
      case "sendCustomAction":
        // args: {"custom_action_info": {...}} 또는 custom action json 자체
        JSONObject customObj = new JSONObject(args);
        StoveLogBridge instance = StoveLogBridge.getInstance(mContext);
        // Accepts either a wrapper that holds custom_action_info or the custom action JSON itself.
        // Invalid JSON throws JSONException out of invoke.
        if (customObj.has("custom_action_info")) {
          instance.sendCustomActionJson(customObj.getJSONObject("custom_action_info").toString(), null, -1);
        } else {
          instance.sendCustomActionJson(args, null, -1);
        }
        break;
      default:
        // For example, action foo with args {} replies "foo__{}".
        String temp = action + "__" + args;
        bridge.callback(action, null, temp);
        break;
    }

  }

  /**
   * Stamps the request time before issuing, so the next requestAccessToken measures its wait from
   * now. The reply arrives as request id 1.
   */
  private void requestOnlineAccessToken() {
    CommunityAccessTokenManager.setLastTimeResquestOAT(mContext);
    mCommunityNetwork.issueOnlineAccessToken();
  }

  /**
   * Refreshes the mobile token first. Only a successful refresh that returns a token goes on to
   * issueOnlineAccessToken, and onResponse answers its id-1 reply with the mobile token.
   */
  private void requestMobileAccessToken() {

    StoveCore.refreshAccessToken(this.getContext(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
      @Override
      public void onComplete(int resultCode, String resultMsg, String mobileToken) {
        if (resultCode == 0 && !StoveUtils.isNull(mobileToken)) {
          mCommunityNetwork.issueOnlineAccessToken();
        }

      }
    });
  }

  /**
   * Close commnunity.
   *
   * @param json the json
   */
  public void closeCommnunity(String json) {
    // A null argument or the literal "null" closes with 0 and Success. Otherwise return_code and
    // return_message from the JSON are passed on, and bad JSON or a missing key closes with 39002
    // and Invalid Param.
    if (feedViewListener != null) {
      if (json != null && !json.equals("null")) {
        try {
          JSONObject obj = new JSONObject(json);
          int resultCode = obj.getInt("return_code");
          String resultMsg = obj.getString("return_message");
          feedViewListener.closeContentView(resultCode, resultMsg);
        } catch (JSONException e) {
          e.printStackTrace();
          feedViewListener.closeContentView(39002, "Invalid Param");
        }
      } else {
        feedViewListener.closeContentView(0, "Success");
      }
    }
  }

  /**
   * Hide button create feed.
   */
  @Override
  protected void hideButtonCreateFeed() {
    super.hideButtonCreateFeed();
  }

  /**
   * If playing youtube then stop.
   */
  public void ifPlayingYoutubeThenStop() {
    // Acts only when connected and when the web view exists. The current page is replaced by an
    // empty load, and then loading is stopped.
    if (PhoneUtils.isNetworkConnected(getContext()) && feedWebView != null) {
      feedWebView.loadUrl("");
      feedWebView.stopLoading();
    }
  }

  /**
   * Expects args such as {"url":"..."}. A missing url key surfaces as NullPointerException and is
   * answered with an error. Other parse failures from Gson are not caught here and leave invoke.
   */
  private void openShareSheet(final String action, final String args) {
    // Network 체크는 하지 않음.

    if (QosFeedUtils.isEmptyOrNullString(action)) {
      return;
    }

    try {
      Gson gson = new Gson();
      JsonElement element = gson.fromJson(args, JsonElement.class);
      JsonObject jObj = element.getAsJsonObject();
      String sendUrl = jObj.get("url").getAsString();

      if (sendUrl.length() == 0) bridge.callback(action, StoveJSBridge.buildError("error", "is empty"), StoveJSBridge.buildError("error", "is empty"));

      openNativeShareSheet(sendUrl);
    } catch (NullPointerException npe) {
      StoveLogger.e(TAG, "", npe);
      bridge.callback(action, StoveJSBridge.buildError("error", "is null", "-1"), StoveJSBridge.buildError("error", "is empty"));
    }
  }

  /**
   * Opens the system chooser to share the text as plain text; blank text does nothing.
   */
  private void openNativeShareSheet(String strSend) {
    if (QosFeedUtils.isNotEmptyOrNullString(strSend)) {
      Intent sendIntent = new Intent();

      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.setType("text/plain");
      sendIntent.putExtra(Intent.EXTRA_TEXT, strSend);
      getContext().startActivity(Intent.createChooser(sendIntent, mContext.getString(R.string.share_feed)));
    }
  }

  /**
   * No synchronous actions are handled; every call returns null.
   */
  @Override
  public Object invokeSync(String action, String args) throws Throwable {
    return null;
  }

  /**
   * Request id 1 is a token issue and id 3 is a media upload. For id 1, mInvokeAction selects the
   * reply, which carries the tokens now held by CommunityAccessTokenManager. For id 3, the object
   * is the temp card number.
   */
  @Override
  public void onResponse(int reqID, Object object) {
    StoveLogger.i(TAG, "onResponse reqID : " + reqID + "  object : " + object);
    // 1: access token 발급, 3: 미디어 업로드
    if (reqID == 1) {

      if (mInvokeAction.equals("requestAccessToken")) {
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("authorization", CommunityAccessTokenManager.getOnlineAccessToken(mContext));
          jsonObject.put("authorizationr", CommunityAccessTokenManager.getOnlineRefreshToken(mContext));
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // Clearing the action after replying lets the next token request be tracked.
        bridge.callback(mInvokeAction, null, jsonObject.toString());
        mInvokeAction = "";
      } else if (mInvokeAction.equals("requestAccessTokenM")) {
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("authorizationm", CommunityAccessTokenManager.getMobileAccessToken(mContext));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        bridge.callback(mInvokeAction, null, jsonObject.toString());
        mInvokeAction = "";
      }
    } else if (reqID == 3) {
      try {
        JSONObject jsonObject2 = new JSONObject();
        // The reply pairs the server's temp card number with the local file URI, and the shared
        // chooser data is then reset for the next pick.
        jsonObject2.put("temp_card_no", (String) object);
        jsonObject2.put("uri", mFileChooerData.getFileUri());
        bridge.callback("chooseMedia", null, jsonObject2.toString());
        mFileChooerData.init();
        StoveLogger.i(TAG, "CommunityNetwork.CREEATE_FEED_MEDIA");
      } catch (Exception e) {
        e.printStackTrace();
        bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "can't upload media ", "-1"), StoveJSBridge.buildError("error", "can't upload media", "-1"));
      }

      // The progress dialog is dismissed whether or not building the reply succeeded.
      if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {

        mProgressBarDialog.dismiss();

      }

    }
  }

  /**
   * For tokens, server errors pass on their return_message and return_code when an action is
   * waiting and an object came back; otherwise a generic -1 error is sent. mInvokeAction is always
   * cleared.
   */
  @Override
  public void onErrorResponse(int reqID, Object object) {
    StoveLogger.i(TAG, "onErrorResponse reqID : " + reqID);
    if (reqID == 1) {
      if (mInvokeAction.equals("") || object == null) {
        bridge.callback(mInvokeAction, StoveJSBridge.buildError("error", "can't refresh token", "-1"), StoveJSBridge.buildError("error", "can't refresh token", "-1"));
      } else {
        JSONObject response = (JSONObject) object;
        bridge.callback(mInvokeAction, StoveJSBridge.buildError("error", response.optString("return_message"), response.optString("return_code")), StoveJSBridge.buildError("error", response.optString("return_message"), response.optString("return_code")));
      }
      mInvokeAction = "";
    } else if (reqID == 3) {

      if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {

        mProgressBarDialog.dismiss();

      }

      // The error object must be a JSONObject with both keys; anything else falls back to a
      // generic -1 upload error.
      try {
        JSONObject errorJson = (JSONObject) object;
        String error_code = errorJson.getString("return_code");
        String error_message = errorJson.getString("return_message");
        bridge.callback("chooseMedia", StoveJSBridge.buildError("error", error_message, error_code), StoveJSBridge.buildError("error", error_message, error_code));
      } catch (Exception e) {
        e.printStackTrace();
        bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "can't upload media ", "-1"), StoveJSBridge.buildError("error", "can't upload media", "-1"));
      }

      mFileChooerData.init();
    }
  }

  /**
   * Network-level failure. For tokens, a reply is sent only when some action is waiting; for
   * uploads, the chooser data is reset and the dialog dismissed.
   */
  @Override
  public void onCommonError(int reqID, Object object) {

    if (reqID == 1) {
      if (!mInvokeAction.equals("")) {
        bridge.callback(mInvokeAction, StoveJSBridge.buildError("error", "Network error", "-1"), StoveJSBridge.buildError("error", "Network error", "-1"));
        mInvokeAction = "";
      }
    } else if (reqID == 3) {

      bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "Network error", "-1"), StoveJSBridge.buildError("error", "Network error", "-1"));
      mFileChooerData.init();
      if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {

        mProgressBarDialog.dismiss();

      }

    }

  }

  /**
   * From KitKat on, the content URI is resolved to a file path by RealPathUtil and prefixed with
   * "file:", so uploadMedia can open it as a File. Older versions use the intent's data string as
   * is.
   */
  private Uri getResultUri(Context mContext, Intent intent) {
    Uri results = null;

    if (intent != null) {
      String dataString = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? intent.getDataString() : "file:" + RealPathUtil.getRealPath(mContext, intent.getData());

      results = Uri.parse(dataString);

    }
    StoveLogger.d(TAG, "getResultUri : " + results);
    return results;
  }

  /**
   * Requires args with accept_type and temp_card_no; a missing key throws JSONException, which is
   * answered as an error. Marking the shared data as from invoke makes onAttachResult upload the
   * pick instead of answering a WebView callback.
   */
  private void openFileChooserFromInvoke(String action, String args) {
    try {
      JSONObject jsonObject = new JSONObject(args);

      String accept_type = jsonObject.getString("accept_type");
      String temp_card_no = jsonObject.getString("temp_card_no");

      mFileChooerData = FileChooerData.getInstance();

      mFileChooerData.setIsFromInvoke(true);

      mFileChooerData.setAcceptType(accept_type);
      mFileChooerData.setTempCardNo(temp_card_no);

      if (mContext instanceof Activity) {
        Fragment fragment = ((Activity) mContext).getFragmentManager().findFragmentById(R.id.stove_content);
        if (fragment != null && fragment instanceof CommunityMainFragment) {
          CommunityMainFragment communityFragment = (CommunityMainFragment) fragment;
          if (communityFragment != null) {
            communityFragment.startAttach(accept_type);
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();

      bridge.callback(action, StoveJSBridge.buildError("error", "arguments is empty", "-1"), StoveJSBridge.buildError("error", "arguments is empty", "-1"));
    }

  }

  /**
   * Rejects missing files and files over 10 * 1024 * 1024 = 10485760 bytes with an error to the
   * page. Otherwise it shows a progress dialog and sends the file with the current online token.
   * The result returns as request id 3.
   */
  private void uploadMedia(Uri uri) {

    File uploadFile = new File(uri.getPath());

    StoveLogger.d(TAG, "file.exists() : " + uploadFile.exists());

    if (!uploadFile.exists()) {

      bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "arguments is empty", "-1"), StoveJSBridge.buildError("error", "arguments is empty", "-1"));
      return;
    }

    StoveLogger.d(TAG, "file.length() : " + uploadFile.length());

    if (uploadFile.length() > 10 * 1024 * 1024) {

      bridge.callback("chooseMedia", StoveJSBridge.buildError("error", "arguments is empty", "-1"), StoveJSBridge.buildError("error", "arguments is empty", "-1"));

      Toast.makeText(mContext, R.string.too_big_image_file, Toast.LENGTH_SHORT).show();

      return;
    }

    // The dialog is created and shown through post, so it happens on the view's thread after this
    // call returns.
    post(new Runnable() {

      @Override
      public void run() {

        if (mProgressBarDialog == null) {
          mProgressBarDialog = new ProgressBarDialog(mContext);
        }

        if (!mProgressBarDialog.isShowing()) {
          mProgressBarDialog.show();
        }
      }
    });

    String token = CommunityAccessTokenManager.getOnlineAccessToken(mContext);

    HashMap<String, String> params = new HashMap<>();

    params.put("access_token", token);
    // No existing card is named; the upload is tied to the temp card number from the page's
    // request.
    params.put("card_no", "");
    params.put("media_type", mFileChooerData.getMediaType());
    params.put("media_file_size", String.valueOf(uploadFile.length()));
    params.put("temp_card_no", mFileChooerData.getTempCardNo());
    params.put("game_no", QosFeedUtils.getGameNo());
    params.put("reg_type", "SYS");

    mCommunityNetwork.createFeedMedia(params, uploadFile);

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Margins depend on orientation, so they are computed again after a configuration change.
    super.onConfigurationChanged(newConfig);
    layoutViewMarginInit();
  }

  /**
   * Math margin int.
   *
   * @param size the size
   * @return the int
   */
  public int mathMargin(int size) {
    // Converts dp to pixels using screen density and rounds: 25 dp at density 2.0 gives 50 px, and
    // 9 dp at 1.5 gives 13.5, rounded to 14.
    float density = getResources().getDisplayMetrics().density;
    int value = Math.round((float) size * density);
    return value;
  }

  /**
   * Is now landscape boolean.
   *
   * @return the boolean
   */
  protected boolean isNowLandscape() {
    // Compares display width and height in pixels, so equal sides count as portrait. It casts
    // mContext to Activity, so any other context throws ClassCastException.
    DisplayMetrics dm = new DisplayMetrics();
    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    return (dm.widthPixels > dm.heightPixels);
  }

  /**
   * Layout view margin init.
   */
  public void layoutViewMarginInit() {
    // Landscape uses 25 dp top and bottom and 40 dp at the sides. Portrait leaves 42 dp on top and
    // 10 dp elsewhere. The close buttons sit in the matching top corner in both cases.
    RelativeLayout.LayoutParams mainLayoutParam = (RelativeLayout.LayoutParams) mMainWebView.getLayoutParams();

    RelativeLayout.LayoutParams closeButtonParam = (RelativeLayout.LayoutParams) mBtnClose.getLayoutParams();
    RelativeLayout.LayoutParams closeLeftButtonParam = (RelativeLayout.LayoutParams) mBtnCloseLeft.getLayoutParams();
    if (isNowLandscape()) {
      mainLayoutParam.topMargin = mathMargin(25);
      mainLayoutParam.bottomMargin = mathMargin(25);
      mainLayoutParam.leftMargin = mathMargin(40);
      mainLayoutParam.rightMargin = mathMargin(40);
      closeButtonParam.topMargin = mathMargin(25);
      closeButtonParam.rightMargin = mathMargin(9);
      closeLeftButtonParam.topMargin = mathMargin(25);
      closeLeftButtonParam.leftMargin = mathMargin(9);
    } else {
      mainLayoutParam.topMargin = mathMargin(42);
      mainLayoutParam.bottomMargin = mathMargin(10);
      mainLayoutParam.leftMargin = mathMargin(10);
      mainLayoutParam.rightMargin = mathMargin(10);
      closeButtonParam.topMargin = mathMargin(11);
      closeButtonParam.rightMargin = mathMargin(11);
      closeLeftButtonParam.topMargin = mathMargin(11);
      closeLeftButtonParam.leftMargin = mathMargin(11);
    }
    mMainWebView.setLayoutParams(mainLayoutParam);
    mBtnClose.setLayoutParams(closeButtonParam);
    mBtnCloseLeft.setLayoutParams(closeLeftButtonParam);

  }

  /**
   * The dialog cannot be cancelled, so confirming is the only way out. A second event while it
   * exists replaces the message and the button action on the same dialog.
   */
  private void showStoveAlertDialog(final int resultCode, final String msg, final boolean fromServer) {
    if (mStoveAlertDialog == null) {
      mStoveAlertDialog = new AlertDialog.Builder(mContext).create();
    }

    mStoveAlertDialog.setMessage(msg);
    mStoveAlertDialog.setCancelable(false);
    mStoveAlertDialog.setButton(
      AlertDialog.BUTTON_POSITIVE, mContext.getString(com.fenvozo.stovesdk.R.string.passwordreset_alert_notice_changepassword_button_confirm),
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
          // Cleared before closing, so a later event builds a new dialog.
          mStoveAlertDialog = null;
          StoveNotifier.notifyEventIdResult(resultCode, msg, fromServer);
          StoveSdk.getInstance().setCommunityViewListener(null);
          if (StoveSdk.getInstance().getViewListener() != null) {
            StoveSdk.getInstance().getViewListener().closeView();
          }
          dialog.dismiss();
          feedViewListener.closeContentView(0, "Success");
        }
      });

    if (!mStoveAlertDialog.isShowing()) {
      mStoveAlertDialog.show();
    }
  }

  private class FeedWebviewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      StoveLogger.i(TAG, "FeedWebviewClient onPageStarted : " + url);
      super.onPageStarted(view, url, favicon);
    }

    @TargetApi (Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      StoveLogger.i(TAG, "(Build.VERSION_CODES.N) FeedWebviewClient shouldOverrideUrlLoading : " + request.getUrl().toString());

      // Both overloads share one decision path, so links behave the same on every API level.
      return customShouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      StoveLogger.i(TAG, "FeedWebviewClient shouldOverrideUrlLoading : " + url);
      return customShouldOverrideUrlLoading(view, url);
    }

    private boolean customShouldOverrideUrlLoading(WebView view, String url) {
      StoveLogger.i(TAG, "customShouldOverrideUrlLoading : " + url);

      // http_decode
      if (url.contains("stovebrowser://")) {
        try {
          String subUrlString = url.replace("stovebrowser://", "");
          String decodeUrl = URLDecoder.decode(subUrlString, "UTF-8");
          StoveLogger.i(TAG, "subUrlString : " + subUrlString);
          StoveLogger.i(TAG, "URLUtil.isValidUrl(subUrlString) : " + URLUtil.isValidUrl(subUrlString));
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodeUrl));
          mContext.startActivity(intent);

        } catch (Exception e) {
          e.printStackTrace();
        }

        return true;
      } else if (url.toLowerCase().startsWith(getContext().getPackageName())) {
        // The whole URL goes to the app through StoveNotifier.notifyScheme, and the view closes
        // with success.
        Uri uri = Uri.parse(url);
        Intent bridgeIntent = new Intent();
        bridgeIntent.setData(uri);
        StoveNotifier.notifyScheme(bridgeIntent);
        feedViewListener.closeContentView(0, "Success");
        return true;
      } else if (!hasHost(url)) {
        // A missing handler app is only logged; the link is still treated as handled.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
          mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
        return true;
      }

      // Every branch returns true, so the web view never follows a link on its own; allowed hosts
      // are loaded explicitly here.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      StoveLogger.i(TAG, "FeedWebviewClient onPageFinished : " + url);

      // The spinner is cleared 500 ms after the page finishes, and only while the refresh layout
      // is still on screen.
      view.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            if (layoutSwipeRefresh.isShown()) {
              layoutSwipeRefresh.setRefreshing(false);
            }

          }
        },
        500);

      super.onPageFinished(view, url);
    }

    /**
     * Both error overloads only log and then use the default handling; the newer one provides the
     * request and error objects.
     */
    @TargetApi (23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      StoveLogger.i(TAG, "FeedWebviewClient onReceivedError : " + request.getUrl().toString() + "  errorCode : " + error.getErrorCode() + "  description : " + error.getDescription());
      super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      StoveLogger.i(TAG, "FeedWebviewClient onReceivedError : " + failingUrl + "  errorCode : " + errorCode + "  description : " + description);

      super.onReceivedError(view, errorCode, description, failingUrl);
    }
  }

}
