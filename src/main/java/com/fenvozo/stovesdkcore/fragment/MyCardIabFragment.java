/*
 * Runs a purchase through a payment web page inside a fragment. On creation it reads the request
 * from the host activity's intent and fetches item info priced in the Taiwan locale's currency. It
 * then requests an order and loads the order's auth code into the payment WebView. Either loader
 * step retries after refreshing the access token when the server returns 90001; any other failure
 * sends an error PurchaseModel to StoveNotifier and finishes. When the page requests the return
 * path, the WebView is hidden and the fragment waits for the JS bridge's closeCommunity call,
 * whose JSON is parsed in sendResult. Two CountDownTimers guard page loading and the result wait;
 * the isLoading and isFinishing flags tie WebViewClient callbacks, timers, back handling and
 * result delivery together.
 */
package com.fenvozo.stovesdkcore.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridge;
import com.fenvozo.stovesdk.stovejsbridge.StoveJSBridgeInterface;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.iab.mycard.MyCardConfirmOrderResult;
import com.fenvozo.stovesdkcore.iab.mycard.Response;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.MyCardOrderLoader;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.Currency;
import java.util.Locale;

/**
 * Implements StoveJSBridgeInterface so that script in the payment page can call back into invoke
 * once the bridge is attached in initView.
 */
public class MyCardIabFragment extends StoveCoreIabFragment implements StoveJSBridgeInterface {
	private static final String TAG = MyCardIabFragment.class.getName();
	private final int REQ_PERMISSION = 99;

    /**
     * Milliseconds allowed between onPageStarted and onPageFinished before loadingTimeoutTimer
     * reports a network error (15 s).
     */
    private static final long LOADING_TIMEOUT = 15000L;
    /**
     * Milliseconds allowed after the return URL is seen for the bridge to deliver a result before
     * receiveResultTimer reports a network error (25 s).
     */
    private static final long RECEIVE_RESULT_TIMEOUT = 25000L;

    private String mSubscriptionYn = "N";

	/**
	 * Root container, used mainly as a Handler through post() so work from WebView and bridge
	 * callbacks runs on the UI thread; it is hidden when a non-zero result arrives.
	 */
	private FrameLayout flDummy;
    private ProgressBar pbMyCard;
    private StoveJSBridge bridge;
    private WebView wvMyCard;

    private String billingUrl;
    /**
     * Set from the order result and appended to the billing URL in requestPayment.
     */
    private String authCode;
    private Response response;

    /**
     * Read once in onCreate from online config; when true, a failed result is shown in a dialog
     * instead of a developer toast.
     */
    private boolean showErrorDialog;
    /**
     * True from a page start until that page finishes, except while isFinishing; it blocks back
     * navigation and cancel, and loadingTimeoutTimer reports only while it is still set.
     */
    private boolean isLoading;
    /**
     * Set when the return URL is intercepted and cleared by sendResult or sendNetworkError; while
     * set, back presses are ignored and new page loads only show the spinner.
     */
    private boolean isFinishing;

    /**
     * Built only when initPurchase accepts the message, so every use is null-checked.
     */
    private AlertDialog cancelConfirmDialog;


    /**
     * First loader step: a return code of 0 stores the item id, price and subscribe flag, then
     * starts the order request with onOrderLoadListener.
     */
    private LoadTask.OnLoadListener<ItemInfoResult> itemInfoListener = new LoadTask.OnLoadListener<ItemInfoResult>() {
        @Override
        public void onLoadSuccess(ItemInfoResult resultData) {
            if (resultData != null) {
                int returnCode = resultData.getReturn_code();
                String returnMessage = resultData.getReturn_message();

                if (returnCode == 0) {
                    marketItemID = resultData.getContext().getMarketItemID();
                    marketItemPrice = resultData.getContext().getPrice();
                    mSubscriptionYn = resultData.getContext().getSubscribe_yn();

                    // A success with no item id is reported with code 31111 and ends the flow
                    // without requesting an order.
                    if (marketItemID == null) {
                        StoveToast.showDevToast(getActivity(), "Purchase", 31111, "MarketItemId is null");
                        StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 31111, "MarketItemId is null", payload));

                        if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                            cancelConfirmDialog.dismiss();
                        }

                        finish();
                    } else {
                        getMyCardOrderId(onOrderLoadListener);
                    }
                } else if (returnCode == 90001) {
                    StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                        @Override
                        public void onComplete(int code, String message, String newToken) {
                            // Only a zero code together with a non-empty token counts as a
                            // refreshed session; anything else is reported as 40000.
                            if (code == 0 && !StoveUtils.isNull(newToken)) {
                                // Currency.getInstance(Locale.TAIWAN) yields "TWD", so the item is
                                // always priced in that currency.
                                String currencyCode = Currency.getInstance(Locale.TAIWAN).getCurrencyCode();
                                getItemInfo(currencyCode, itemInfoListener);
                            } else {
                                if (pbMyCard != null) {
                                    pbMyCard.setVisibility(View.GONE);
                                }

                                StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Session Error. Check Platform Server.");
                                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Session Error. Check Platform Server.", orderId, payload));

                                if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                                    cancelConfirmDialog.dismiss();
                                }

                                finish();
                            }
                        }
                    });
                } else {
                    // Any other non-zero server code is passed unchanged to the toast and the
                    // purchase notification.
                    if (pbMyCard != null) {
                        pbMyCard.setVisibility(View.GONE);
                    }

                    StoveToast.showDevToast(getActivity(), "Purchase", returnCode, returnMessage);
                    StoveNotifier.notifyPurchase(new PurchaseModel(requestId, returnCode, returnMessage, payload));

                    if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                        cancelConfirmDialog.dismiss();
                    }

                    finish();
                }
            } else {
                // A null result is reported as a session error with code 40000.
                if (pbMyCard != null) {
                    pbMyCard.setVisibility(View.GONE);
                }

                StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Session Error. Check Platform Server.");
                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Session Error. Check Platform Server.", payload));

                if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                    cancelConfirmDialog.dismiss();
                }

                finish();
            }
        }

        // Loader failures forward the loader's own code and message.
        @Override
        public void onLoadFail(int errorCode, String message) {
            if (pbMyCard != null) {
                pbMyCard.setVisibility(View.GONE);
            }

            StoveToast.showDevToast(getActivity(), "Purchase", errorCode, message);
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, errorCode, message, payload));

            if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                cancelConfirmDialog.dismiss();
            }

            finish();
        }
    };

    /**
     * Second loader step: a return code of 0 stores orderId, authCode and the server payload
     * (replacing the one from the intent) before loading the payment page.
     */
    private LoadTask.OnLoadListener<OrderResult> onOrderLoadListener = new LoadTask.OnLoadListener<OrderResult>() {
    	@Override
    	public void onLoadSuccess(OrderResult resultData) {
            if (resultData != null) {
                int returnCode = resultData.getReturn_code();
                String returnMessage = resultData.getReturn_message();

                if (returnCode == 0) {
                    orderId = resultData.getContext().getOrderID();
                    payload = resultData.getContext().getPayload();
                    authCode = resultData.getContext().getAuthCode();

                    requestPayment();
                } else if (returnCode == 90001) {
                    // Same refresh-and-retry path as the item-info step, repeating only the order
                    // request.
                    StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                        @Override
                        public void onComplete(int code, String message, String newToken) {
                            if (code == 0 && !StoveUtils.isNull(newToken)) {
                                getMyCardOrderId(onOrderLoadListener);
                            } else {
                                if (pbMyCard != null) {
                                    pbMyCard.setVisibility(View.GONE);
                                }

                                StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Session Error. Check Platform Server.");
                                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Session Error. Check Platform Server.", orderId, payload));

                                if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                                    cancelConfirmDialog.dismiss();
                                }

                                finish();
                            }
                        }
                    });
                } else {
                    if (pbMyCard != null) {
                        pbMyCard.setVisibility(View.GONE);
                    }

                    StoveToast.showDevToast(getActivity(), "Purchase", returnCode, returnMessage);
                    StoveNotifier.notifyPurchase(new PurchaseModel(requestId, returnCode, returnMessage, payload));

                    if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                        cancelConfirmDialog.dismiss();
                    }

                    finish();
                }
            } else {
                // Unlike the item-info step, a null order result is reported as "Network Error."
                // with code 40000.
                if (pbMyCard != null) {
                    pbMyCard.setVisibility(View.GONE);
                }

                StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Network Error.");
                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Network Error.", payload));

                if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                    cancelConfirmDialog.dismiss();
                }

                finish();
            }
        }

        @Override
        public void onLoadFail(int errorCode, String message) {
            if (pbMyCard != null) {
                pbMyCard.setVisibility(View.GONE);
            }

            StoveToast.showDevToast(getActivity(), "Purchase", errorCode, message);
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, errorCode, message, payload));

            if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                cancelConfirmDialog.dismiss();
            }

            finish();
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // After the return URL has been seen, further page loads are not timed; only the
            // spinner is shown while waiting for the bridge result.
            if (!isFinishing) {
                isLoading = true;
                loadingTimeoutTimer.start();
            } else {
                if (pbMyCard != null) {
                    pbMyCard.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Always clears isLoading and stops the loading timer, even while finishing, so a late
            // page completion cannot trigger the loading timeout.
            isLoading = false;

            loadingTimeoutTimer.cancel();
            super.onPageFinished(view, url);

            if (!isFinishing) {
                if (pbMyCard != null) {
                    pbMyCard.setVisibility(View.GONE);
                }

                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24+ overload; it forwards to the string overload so both paths behave the same.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The payment page redirects here once MyCard has processed the order
            if (url.contains("/MyCardPay/Return")) {
                // shouldInterceptRequest runs off the UI thread, so view and timer changes are
                // posted; the check only observes the request and loading carries on through
                // super. Any URL containing the path matches, including subresources and query
                // strings.
                flDummy.post(new Runnable() {
                    @Override
                    public void run() {
                        wvMyCard.setVisibility(View.GONE);
                        isFinishing = true;
                        receiveResultTimer.start();
                    }
                });
            }

            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // API 21+ overload; it forwards every request, not only main-frame ones, to the string
            // overload.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            StoveLogger.d(TAG, "onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Each listed code posts sendNetworkError, which ends the purchase; codes not listed
            // are only logged.
            switch (errorCode) {
                case WebViewClient.ERROR_AUTHENTICATION:
                case WebViewClient.ERROR_BAD_URL:
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                case WebViewClient.ERROR_FILE:
                case WebViewClient.ERROR_FILE_NOT_FOUND:
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_IO:
                case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                case WebViewClient.ERROR_REDIRECT_LOOP:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                case WebViewClient.ERROR_UNKNOWN:
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                    flDummy.post(new Runnable() {
                        @Override
                        public void run() {
                            sendNetworkError();
                        }
                    });

                    break;
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // API 23+ overload; only main-frame failures are forwarded, so a failing image or
            // script does not abort the purchase.
            if (request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        }
    };

    /**
     * Started when the return URL is seen; ticks are unused and only onFinish matters.
     */
    private CountDownTimer receiveResultTimer = new CountDownTimer(RECEIVE_RESULT_TIMEOUT, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            // No Block
        }

        @Override
        public void onFinish() {
            // sendResult clears isFinishing before cancelling, so a result that arrives near the
            // deadline is not also reported as a network error.
            if (isFinishing) {
                flDummy.post(new Runnable() {
                    @Override
                    public void run() {
                        sendNetworkError();
                    }
                });
            }
        }
    };

    /**
     * Started on each page start outside the finishing phase and cancelled in onPageFinished,
     * cancel and sendNetworkError.
     */
    private CountDownTimer loadingTimeoutTimer = new CountDownTimer(LOADING_TIMEOUT, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            // No Block
        }

        @Override
        public void onFinish() {
            if (isLoading) {
                flDummy.post(new Runnable() {
                    @Override
                    public void run() {
                        sendNetworkError();
                    }
                });
            }
        }
    };

    /**
     * Shared by both dialog buttons: confirm cancels the purchase, while the other button only
     * dismisses the dialog and leaves the payment page open.
     */
    private DialogInterface.OnClickListener cancelConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                cancel();
            } else {
                dialog.dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Remote WebView debugging is turned on only when logging is enabled and the device is on
		// KitKat or newer.
		if (StoveConfig.STOVE_FLAG_SHOW_LOG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The config value is cast to String; any case of "true" enables the error dialog, and a
        // missing value disables it.
        String showMyCardErrorDialog = (String) OnlineSetting.getInstance().getConfigInfo().get("SHOW_MYCARD_ERROR_DIALOG_BY_STOVE");
        showErrorDialog = showMyCardErrorDialog != null && showMyCardErrorDialog.equalsIgnoreCase("true");

        // The request id, message and payload come from intent extras; the purchase starts only if
        // initPurchase accepts the message, otherwise no request is made and no cancel dialog
        // exists.
        if (getActivity().getIntent() != null) {
            requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            String message = getActivity().getIntent().getStringExtra("palmple_message");
            payload = getActivity().getIntent().getStringExtra("payload");

            if (initPurchase(message)) {
                String currencyCode = Currency.getInstance(Locale.TAIWAN).getCurrencyCode();
                getItemInfo(currencyCode, itemInfoListener);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.passwordreset_alert_notice_backkey_button_cancel);
                builder.setMessage(R.string.common_alert_notice_cancel_payment);
                builder.setPositiveButton(R.string.setting_alert_notice_dropoutsecond_button_confirm, cancelConfirmListener);
                builder.setNegativeButton(R.string.setting_alert_notice_dropoutsecond_button_cancel, cancelConfirmListener);
                // Not cancelable, so only its two buttons can close it.
                builder.setCancelable(false);
                cancelConfirmDialog = builder.create();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_iab_mycard, container, false);
        initView(view);

        // The spinner stays up from view creation until the first payment page finishes loading.
        if (pbMyCard != null) {
            pbMyCard.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Binds the views and configures the WebView; it must run before any loader result calls
     * requestPayment, which uses wvMyCard.
     */
    private void initView(View view) {
        flDummy = (FrameLayout) view.findViewById(R.id.flDummy);
        pbMyCard = (ProgressBar) view.findViewById(R.id.pbMyCard);
        wvMyCard = (WebView) view.findViewById(R.id.wvMyCard);

        WebSettings webSettings = wvMyCard.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // SDK above 14 means API 15+; a fixed 100% text zoom keeps system font scaling from
        // resizing the page.
        if (Build.VERSION.SDK_INT > 14) {
            webSettings.setTextZoom(100);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ HTTP resources inside an HTTPS page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hardware layer on KitKat and newer, software layer on older devices.
            wvMyCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wvMyCard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        wvMyCard.setWebViewClient(webViewClient);

        // The bridge is attached after the client is set, and calls from the page reach invoke on
        // this fragment.
        bridge = new StoveJSBridge();
        bridge.addBridgeTo(wvMyCard);
        bridge.setBridgeInterface(this);
    }

    /**
     * The listener is passed in so the token-refresh path can reissue the same request with
     * onOrderLoadListener.
     */
    private void getMyCardOrderId(LoadTask.OnLoadListener<OrderResult> listener) {
        StoveLogger.d(TAG, "getMyCardOrderId()");
        MyCardOrderLoader loader = new MyCardOrderLoader(getActivity(), false, marketItemID, marketItemPrice, isMultiCharacterGame, payload, rMemberNo, rNicknameNo, listener);
        LoadManager.startLoad(loader);
    }

    /**
     * Uses MYCARD_PAY_URL from online config plus "?authCode=" and the code, so authCode "A1"
     * gives the configured URL followed by "?authCode=A1"; when the config is empty, the StoveURL
     * template is formatted with authCode instead.
     */
    private void requestPayment() {
        String rawUrl = (String) OnlineSetting.getInstance().getConfigInfo().get("MYCARD_PAY_URL");

        if (StoveUtils.isNull(rawUrl)) {
            billingUrl = String.format(StoveURL.MYCARD_WEB_BILLING_URL, authCode);
        } else {
            billingUrl = rawUrl + "?authCode=" + authCode;
        }

        if (pbMyCard != null) {
            pbMyCard.setVisibility(View.VISIBLE);
        }

        wvMyCard.loadUrl(billingUrl);
    }

    /**
     * Synchronous bridge calls are not used; every action returns null.
     */
    @Override
    public Object invokeSync(String action, String args) throws Throwable {
        return null;
    }

	/**
	 * Only closeCommunity is acted on; any other action is just logged. Exceptions from
	 * sendResult, such as parse errors, propagate to the bridge.
	 */
	@Override
	public void invoke(String action, String args) throws Throwable {
        StoveLogger.d(TAG, "invoke action : " + action);
        StoveLogger.d(TAG, "args1: " + args);

        switch (action) {
            case "closeCommunity":
                sendResult(action, args);
                break;
            default:
                break;
        }
	}

    /**
     * UI work is posted to flDummy because the bridge call is not assumed to be on the UI thread.
     * The flag reset and timer cancel come first so receiveResultTimer cannot also report an
     * error.
     */
    private void sendResult(String action, final String result) {
        isFinishing = false;

        receiveResultTimer.cancel();

        // The bridge delivers the result as a quoted JSON string with escaped quotes
        String purchaseData = result.substring(1, result.length() - 1);
        purchaseData = purchaseData.replace("\\\"", "\"");

        // Gson returns null here for empty JSON, which takes the null branch below.
        final MyCardConfirmOrderResult response = StoveGson.gson.fromJson(purchaseData, MyCardConfirmOrderResult.class);

        if (response != null) {
            // Integer.parseInt throws if the return code is missing or not numeric.
            final int returnCode = Integer.parseInt(response.getReturnCode());
            final String returnMessage = response.getReturnMessage();

            // A code of 0 is the only success; it is reported with orderId and payload before the
            // fragment finishes.
            if (returnCode == 0) {
                flDummy.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pbMyCard != null) {
                            pbMyCard.setVisibility(View.GONE);
                        }

                        if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                            cancelConfirmDialog.dismiss();
                        }

                        StoveToast.showDevToast(getContext(), "Purchase", returnCode, returnMessage);
                        StoveNotifier.notifyPurchase(new PurchaseModel(requestId, returnCode, returnMessage, orderId, payload));

                        finish();
                    }
                });
            } else {
                flDummy.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pbMyCard != null) {
                            pbMyCard.setVisibility(View.GONE);
                        }

                        if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                            cancelConfirmDialog.dismiss();
                        }

                        // On a non-zero code the container is hidden and the purchase is notified
                        // before the user sees anything; with showErrorDialog the fragment
                        // finishes only when the dialog is confirmed.
                        flDummy.setVisibility(View.GONE);

                        StoveNotifier.notifyPurchase(new PurchaseModel(requestId, returnCode, returnMessage, orderId, payload));

                        if (showErrorDialog) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.common_ui_label_pagetitle);
                            builder.setMessage(returnMessage);
                            builder.setNegativeButton(R.string.setting_alert_notice_dropoutsecond_button_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else {
                            StoveToast.showDevToast(getContext(), "Purchase", returnCode, returnMessage);
                            finish();
                        }
                    }
                });
            }
        } else {
            // An unparseable result is handed to failToConfirmOrder with code -1.
            flDummy.post(new Runnable() {
                @Override
                public void run() {
                    if (pbMyCard != null) {
                        pbMyCard.setVisibility(View.GONE);
                    }

                    if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
                        cancelConfirmDialog.dismiss();
                    }

                    StoveToast.showDevToast(getContext(), "Purchase", -1, "MyCardConfirmOrderResult is null");
                    failToConfirmOrder(-1, "MyCardConfirmOrderResult is null");
                }
            });
        }
    }

    /**
     * Not an override; the host must forward back presses here. While finishing, back presses are
     * ignored.
     */
    public void onBackPressed() {
        if (!isFinishing) {
            if (wvMyCard != null && wvMyCard.canGoBack()) {
                WebBackForwardList history = wvMyCard.copyBackForwardList();
                // With fewer than three history entries the WebView steps back (skipped while
                // loading) and the cancel dialog is never shown; with three or more the dialog is
                // offered instead, so size 2 goes back while size 3 asks to cancel.
                if (history.getSize() < 3) {
                    if (!isLoading) {
                        wvMyCard.goBack();
                    }

                    return;
                }

                if (cancelConfirmDialog != null && !cancelConfirmDialog.isShowing()) {
                    cancelConfirmDialog.show();
                }
            } else if (!isLoading) {
                cancel();
            }
        }
    }

    /**
     * Ends the purchase as cancelled by the user with code 31105; it stops the loading timer but
     * not receiveResultTimer.
     */
    private void cancel() {
        isLoading = false;

        loadingTimeoutTimer.cancel();

        if (pbMyCard != null) {
            pbMyCard.setVisibility(View.GONE);
        }

        if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
            cancelConfirmDialog.dismiss();
        }

        StoveLogger.d(TAG, "Cancel to purchase a item");
        StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 31105, "User canceled", payload));

        if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
            cancelConfirmDialog.dismiss();
        }

        finish();
    }

	/**
	 * Shared end point for WebView errors and both timeouts. It clears both flags and stops both
	 * timers, so a timer still pending does not report again, then shows a retry toast and reports
	 * code -1 through failToConfirmOrder.
	 */
	private void sendNetworkError() {
        isLoading = false;
        isFinishing = false;

        loadingTimeoutTimer.cancel();
        receiveResultTimer.cancel();

        if (pbMyCard != null) {
            pbMyCard.setVisibility(View.GONE);
        }

        if (cancelConfirmDialog != null && cancelConfirmDialog.isShowing()) {
            cancelConfirmDialog.dismiss();
        }

        StoveToast.showToast(getContext(), R.string.common_alert_notice_try_again_later);
        failToConfirmOrder(-1, "Network Error");
    }
}
