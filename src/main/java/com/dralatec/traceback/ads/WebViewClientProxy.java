/*
 * Wraps two WebViewClient instances so that both see every callback overridden here. Each method
 * first calls the tracking client inside a try that logs any Throwable, so a failure there never
 * stops the app's client. The app's client is then called without a guard, and its result decides
 * the return value. When the app's client is null, the base WebViewClient behaviour or the
 * tracking client's result takes its place. Callbacks not overridden here go only to the base
 * class.
 */
package com.dralatec.traceback.ads;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client set in place of the app's own: each call goes first to the tracking
 * client (delegate), then to the app's client (secondaryDelegate), whose answer is returned;
 * without an app client the tracking client's answer is returned.
 */
public final class WebViewClientProxy extends WebViewClient implements WebViewClientProvider {

    /**
     * The app's own client, which may be null. When it is null, void callbacks fall back to super.
     */
    private final WebViewClient secondaryDelegate;
    /**
     * The tracking client, called first on every overridden callback. Its exceptions are caught
     * and logged.
     */
    private final WebViewClient delegate;

    public WebViewClientProxy(WebViewClient secondaryDelegate, WebViewClient delegate) {
        this.secondaryDelegate = secondaryDelegate;
        this.delegate = delegate;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return secondaryDelegate;
    }

    /**
     * Logs with the class name as the tag and the view's string form, passing false as the last
     * flag.
     */
    private void logError(WebView view, Throwable e) {
        TraceLogger.logError(WebViewClientProxy.class.getSimpleName(), String.valueOf(view), e, false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            delegate.onPageStarted(view, url, favicon);
        } catch (Throwable e) {
            logError(view, e);
        }
        // Falling back to super keeps the base class's default handling when the app set no
        // client.
        if (secondaryDelegate == null) super.onPageStarted(view, url, favicon);
        else secondaryDelegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            delegate.onPageFinished(view, url);
        } catch (Throwable e) {
            logError(view, e);
        }
        if (secondaryDelegate == null) super.onPageFinished(view, url);
        else secondaryDelegate.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        try {
            delegate.onLoadResource(view, url);
        } catch (Throwable e) {
            logError(view, e);
        }
        if (secondaryDelegate == null) super.onLoadResource(view, url);
        else secondaryDelegate.onLoadResource(view, url);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;
        try {
            handled = delegate.shouldOverrideUrlLoading(view, url);
        } catch (Throwable e) {
            logError(view, e);
        }
        // Example: the tracking client returns true and the app client returns false, so false is
        // returned. Without an app client, the true would be returned. If the tracking call
        // throws, handled stays false.
        return secondaryDelegate == null ? handled : secondaryDelegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean handled = false;
        try {
            handled = delegate.shouldOverrideUrlLoading(view, request);
        } catch (Throwable e) {
            logError(view, e);
        }
        // The same rule as the string form applies: the app client's answer wins whenever that
        // client exists.
        return secondaryDelegate == null ? handled : secondaryDelegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    @SuppressWarnings("deprecation")
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        try {
            response = delegate.shouldInterceptRequest(view, url);
        } catch (Throwable e) {
            logError(view, e);
        }
        // The tracking client's response is returned only when there is no app client. Otherwise
        // it is dropped, and the app's response is used even if it is null.
        return secondaryDelegate == null ? response : secondaryDelegate.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = null;
        try {
            response = delegate.shouldInterceptRequest(view, request);
        } catch (Throwable e) {
            logError(view, e);
        }
        // The request form follows the same precedence. A null result lets the WebView load the
        // resource itself.
        return secondaryDelegate == null ? response : secondaryDelegate.shouldInterceptRequest(view, request);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        } catch (Throwable e) {
            logError(view, e);
        }
        if (secondaryDelegate == null) super.onReceivedError(view, errorCode, description, failingUrl);
        else secondaryDelegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        try {
            delegate.onReceivedError(view, request, error);
        } catch (Throwable e) {
            logError(view, e);
        }
        if (secondaryDelegate == null) super.onReceivedError(view, request, error);
        else secondaryDelegate.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        try {
            delegate.onReceivedHttpError(view, request, errorResponse);
        } catch (Throwable e) {
            logError(view, e);
        }
        if (secondaryDelegate == null) super.onReceivedHttpError(view, request, errorResponse);
        else secondaryDelegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            delegate.onReceivedSslError(view, handler, error);
        } catch (Throwable e) {
            logError(view, e);
        }
        // Both clients receive the same SslErrorHandler, and the tracking client sees it first.
        if (secondaryDelegate == null) super.onReceivedSslError(view, handler, error);
        else secondaryDelegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        try {
            delegate.doUpdateVisitedHistory(view, url, isReload);
        } catch (Throwable e) {
            logError(view, e);
        }
        if (secondaryDelegate == null) super.doUpdateVisitedHistory(view, url, isReload);
        else secondaryDelegate.doUpdateVisitedHistory(view, url, isReload);
    }
}
