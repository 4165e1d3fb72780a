/*
 * Gives each WebView one wrapper, made by getInstance and kept in a map weakly keyed by the
 * WebView, that turns WebView events into WebViewCallbacks calls fanned out to registered
 * listeners. The constructor attaches an anonymous WebViewClient and WebChromeClient through a
 * WebViewClientHolder, whose proxies sit between the WebView and these handlers. URLs starting
 * with urlPrefix go to onReceivedError with the rest of the URL and are not loaded; other loads go
 * to onUrlLoading with a redirect flag. getInstance needs the map from initStatics, which the
 * static block runs only when DexBridge reports the package enabled.
 */
package com.dralatec.traceback.ads;

import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class WebViewWrapper implements WebViewCallbacks {
    /**
     * Weak keys let an entry go once its WebView is collected; the wrapper reaches the WebView
     * only through the holder's weak reference.
     */
    private static Map<WebView, WebViewWrapper> instances;
    private WebViewClientHolder holder;
    /**
     * A set, so adding the same listener twice registers it once and one removeListener drops it.
     */
    private Set<WebViewCallbacks> listeners = new HashSet<>();
    /**
     * Must be non-null: shouldOverrideUrlLoading calls startsWith with it, and its length marks
     * where the reported suffix begins.
     */
    private String urlPrefix;
    private boolean openUrlsExternally;

    private WebViewWrapper(final WebView webView, String urlPrefix, boolean openUrlsExternally) {
        this.urlPrefix = urlPrefix;
        this.holder = new WebViewClientHolder(webView);
        this.openUrlsExternally = openUrlsExternally;
        WebViewClient webViewClient = new WebViewClient() {
            // pending means a page has started with no load or finish since; navigated means a
            // finish or reported load has happened; lastUrl keeps an earlier original URL for the
            // redirect test.
            private boolean pending = false;
            private boolean navigated = false;
            private boolean started = false;
            private String lastUrl = null;

            @Override
            public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Listeners get onPageFinished2 on page start as well, then pending is set for the
                // redirect check.
                WebViewWrapper.this.onPageFinished2(webView);
                this.pending = true;
            }

            public void handlePageFinished(WebView webView, String url) {
                WebViewWrapper.this.onPageFinished2(webView);
                // Clearing pending means the next load is not a redirect on that ground; lastUrl
                // is filled only if still empty.
                this.started = this.pending = false;
                this.navigated = true;
                if (this.lastUrl == null) {
                    this.lastUrl = webView.getOriginalUrl();
                }
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean handled;
                boolean hasCustomClient = false;
                if (url.startsWith(WebViewWrapper.this.urlPrefix)) {
                    this.lastUrl = webView.getOriginalUrl();
                    WebViewWrapper.this.onReceivedError(webView, WebViewWrapper.this.urlPrefix, url.substring(WebViewWrapper.this.urlPrefix.length()));
                    handled = true;
                } else {
                    handled = false;
                }
                if (handled) {
                    return true;
                }
                if (this.lastUrl == null) {
                    this.lastUrl = webView.getOriginalUrl();
                }
                // A redirect is either a load while a page is still pending or a change of the original URL
                boolean isRedirect = this.pending && this.navigated;
                // lastUrl is refreshed only by prefix URLs, so once the original URL changes,
                // later loads keep counting as redirects until a prefix URL resets it.
                if (webView.getOriginalUrl() != null && this.lastUrl != null && !webView.getOriginalUrl().equals(this.lastUrl)) {
                    isRedirect = true;
                }
                WebViewWrapper.this.onUrlLoading(webView, url, isRedirect);
                // After reporting, navigated is set and pending cleared, so a second load on the
                // same page is a redirect only through the URL test.
                this.navigated = true;
                this.pending = false;
                WebViewClientProvider clientWrapper = WebViewWrapper.this.holder.getClientWrapper();
                // A custom client means the proxy wraps a subclass of WebViewClient rather than
                // the plain class; then false is returned and nothing is opened externally.
                if (clientWrapper.getWebViewClient() != null) {
                    if (!clientWrapper.getWebViewClient().getClass().equals(WebViewClient.class)) {
                        hasCustomClient = true;
                    }
                }
                // Returns openIntentUri's answer only with no custom client and openUrlsExternally
                // set; otherwise false, so the WebView loads the URL itself.
                return !hasCustomClient && WebViewWrapper.this.openUrlsExternally ? WebViewHelper.openIntentUri(webView, url) : false;
            }

            @Override
            @RequiresApi(api = 24)
            public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // The request variant for API 24 and later is routed through the string version,
                // so both take the same path.
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                // Each loaded resource URL is also reported to CreativeInfoManager under the
                // package name.
                CreativeInfoManager.onResourceLoaded("com.dralatec", webView, url);
            }

            @Override
            public final void onPageFinished(WebView webView, String url) {
                // Logs, hands the finished URL to DralatecNetworkBridge, then runs
                // handlePageFinished between StartTimeStats start and stop calls under one key.
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jg$1;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
                DralatecNetworkBridge.webViewOnPageFinished(webView, url);
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                String sdkPackage = "com.dralatec";
                String measureKey = "Lcom/dralatec/traceback/i/jg$1;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V";
                startTimeStats.startMeasure(sdkPackage, measureKey);
                handlePageFinished(webView, url);
                startTimeStats.stopMeasure(measureKey);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // The default response passes through CreativeInfoManager, and whatever it returns
                // is what the WebView receives.
                return CreativeInfoManager.onWebViewResponse("com.dralatec", url, super.shouldInterceptRequest(webView, url));
            }
        };
        this.holder.attachWebViewClient(webViewClient);
        this.holder.attachWebChromeClient(new WebChromeClient() {
            // Set at the first progress of 100 and never reset, so this client fires
            // onPageFinished2 once per wrapper, not once per page.
            private boolean progressDone = false;

            @Override
            public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                // The prompt message goes to listeners via onPageStarted2; returning false leaves
                // the prompt to the WebView's default handling.
                WebViewWrapper.this.onPageStarted2(webView, message);
                return false;
            }

            @Override
            public final void onProgressChanged(WebView webView, int progress) {
                if (progress == 100 && !this.progressDone) {
                    this.progressDone = true;
                    WebViewWrapper.this.onPageFinished2(webView);
                }
            }
        });
    }

    /**
     * Returns the wrapper already made for this WebView and ignores the urlPrefix and
     * openUrlsExternally passed now; only the first call's values take effect.
     */
    public static WebViewWrapper getInstance(WebView webView, String urlPrefix, boolean openUrlsExternally) {
        WebViewWrapper webViewWrapper = instances.get(webView);
        if (webViewWrapper != null) {
            return webViewWrapper;
        }
        webViewWrapper = new WebViewWrapper(webView, urlPrefix, openUrlsExternally);
        instances.put(webView, webViewWrapper);
        return webViewWrapper;
    }

    public final void addListener(WebViewCallbacks webViewCallbacks) {
        this.listeners.add(webViewCallbacks);
    }

    public final void removeListener(WebViewCallbacks webViewCallbacks) {
        this.listeners.remove(webViewCallbacks);
    }

    /**
     * Reflects only the web view client attach, as reported by the holder.
     */
    public final boolean isClientAttached() {
        return this.holder.isAttached();
    }

    public final WebView getWebView() {
        return this.holder.getWebView();
    }

    public final WebViewClientProvider getClientWrapper() {
        return this.holder.getClientWrapper();
    }

    @Override
    public final void onReceivedError(WebView webView, String prefix, String message) {
        // Iterates over a copy so a listener may add or remove listeners from inside the callback;
        // null entries are skipped. The other three dispatch methods work the same way.
        for (WebViewCallbacks webViewCallbacks : new HashSet<>(this.listeners)) {
            if (webViewCallbacks != null) {
                webViewCallbacks.onReceivedError(webView, prefix, message);
            }
        }
    }

    @Override
    public final void onUrlLoading(WebView webView, String url, boolean isRedirect) {
        for (WebViewCallbacks webViewCallbacks : new HashSet<>(this.listeners)) {
            if (webViewCallbacks != null) {
                webViewCallbacks.onUrlLoading(webView, url, isRedirect);
            }
        }
    }

    @Override
    public final void onPageFinished2(WebView webView) {
        for (WebViewCallbacks webViewCallbacks : new HashSet<>(this.listeners)) {
            if (webViewCallbacks != null) {
                webViewCallbacks.onPageFinished2(webView);
            }
        }
    }

    @Override
    public final void onPageStarted2(WebView webView, String message) {
        for (WebViewCallbacks webViewCallbacks : new HashSet<>(this.listeners)) {
            if (webViewCallbacks != null) {
                webViewCallbacks.onPageStarted2(webView, message);
            }
        }
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jg;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            String sdkPackage = "com.dralatec";
            String measureKey = "Lcom/dralatec/traceback/i/jg;-><clinit>()V";
            instance.startMeasure(sdkPackage, measureKey);
            initStatics();
            instance.stopMeasure(measureKey);
        }
    }

    /**
     * Creates the weakly keyed map; until it runs, getInstance has no map to look in.
     */
    static void initStatics() {
        instances = new WeakHashMap<>();
    }
}
