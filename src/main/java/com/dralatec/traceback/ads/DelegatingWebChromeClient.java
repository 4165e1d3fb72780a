/*
 * Splits each WebView chrome-client callback between two WebChromeClient instances: the primary
 * delegate always sees the call first, and any Throwable it raises is caught and logged. The
 * callback then goes to the secondary delegate, or to WebChromeClient's built-in default when
 * there is none. Any return value comes only from that second step. Through Invocable, invoke
 * returns either wrapped client when asked by name. Log texts come from decodeString, which reads
 * a static char table and key that the static initializer fills through initDecodeTable, and only
 * when the DexBridge check passes.
 */
package com.dralatec.traceback.ads;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.nio.ByteBuffer;
import java.util.List;

// Every callback goes to the primary delegate first (its failures are only logged);
// the secondary delegate, or the default implementation when there is none, supplies the result.
public final class DelegatingWebChromeClient extends WebChromeClient implements Invocable {
    /**
     * Decides every callback's outcome when non-null; when null, each method falls back to the
     * superclass default. It may be null, and only the constructor assigns it.
     */
    private WebChromeClient secondaryDelegate;

    /**
     * Always called first but never decides a result. A null value is not rejected: each callback
     * would then throw a NullPointerException inside its try, which is caught and logged, so the
     * wrapper keeps working.
     */
    private WebChromeClient delegate;

    /**
     * Takes the secondary client first and the primary second; neither argument is checked or
     * copied, so both objects are shared with the caller.
     */
    public DelegatingWebChromeClient(WebChromeClient secondaryDelegate, WebChromeClient delegate) {
        this.secondaryDelegate = secondaryDelegate;
        this.delegate = delegate;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The try covers only the primary call, so a failure there can neither skip nor change the
        // secondary step.
        try {
            delegate.onProgressChanged(view, newProgress);
        } catch (Throwable e) {
            // Every catch in this class logs the same first decoded string, built from offset 0,
            // together with a second string from its own offset in the table, and passes the
            // throwable along with false.
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(38, '\u24e3', 31).intern(), e, false);
        }
        // Choosing between super and the secondary delegate keeps the platform default alive when
        // only one client was supplied; the same two-way choice repeats in every callback below.
        if (secondaryDelegate == null)
            super.onProgressChanged(view, newProgress);
        else
            secondaryDelegate.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        try {
            delegate.onReceivedTitle(view, title);
        } catch (Throwable e) {
            // Decoded from offset 69, right after the 38 chars used by onProgressChanged (31 + 38
            // = 69); each message slice starts where the one before it ends.
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(36, '\uc3be', 69).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onReceivedTitle(view, title);
        else
            secondaryDelegate.onReceivedTitle(view, title);
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        try {
            delegate.onReceivedIcon(view, icon);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(35, '\0', 105).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onReceivedIcon(view, icon);
        else
            secondaryDelegate.onReceivedIcon(view, icon);
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        try {
            delegate.onReceivedTouchIconUrl(view, url, precomposed);
        } catch (Throwable e) {
            // Slice of 43 chars at offset 140, that is 105 + 35 from the previous message.
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(43, '\0', 140).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onReceivedTouchIconUrl(view, url, precomposed);
        else
            secondaryDelegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        try {
            delegate.onShowCustomView(view, callback);
        } catch (Throwable e) {
            // Both onShowCustomView overloads log the identical slice (37 chars at offset 183), so
            // their log entries cannot be told apart by text.
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(37, '\0', 183).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onShowCustomView(view, callback);
        else
            secondaryDelegate.onShowCustomView(view, callback);

    }

    @Deprecated
    @Override
    public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        try {
            // The deprecated overload is forwarded as itself, with the orientation argument passed
            // through unchanged to both clients.
            delegate.onShowCustomView(view, requestedOrientation, callback);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(37, '\0', 183).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onShowCustomView(view, requestedOrientation, callback);
        else
            secondaryDelegate.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public final void onHideCustomView() {
        try {
            delegate.onHideCustomView();
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(37, '\uef15', 220).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onHideCustomView();
        else
            secondaryDelegate.onHideCustomView();
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        try {
            // The primary's boolean is discarded; only the secondary or the default decides
            // whether a new window is reported as handled, and the primary still receives the same
            // resultMsg.
            delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(35, '\udfef', 257).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        else
            return secondaryDelegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onRequestFocus(WebView view) {
        try {
            delegate.onRequestFocus(view);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(35, '\0', 292).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onRequestFocus(view);
        else
            secondaryDelegate.onRequestFocus(view);
    }

    @Override
    public final void onCloseWindow(WebView window) {
        try {
            delegate.onCloseWindow(window);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(34, '\ua44a', 327).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onCloseWindow(window);
        else
            secondaryDelegate.onCloseWindow(window);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            // The primary gets the same JsResult object as the secondary, but its return value is
            // dropped; the returned boolean always comes from the secondary delegate or from
            // super.
            delegate.onJsAlert(view, url, message, result);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(30, '\0', 361).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.onJsAlert(view, url, message, result);
        else
            return secondaryDelegate.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        try {
            delegate.onJsConfirm(view, url, message, result);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(32, '\0', 391).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.onJsConfirm(view, url, message, result);
        else
            return secondaryDelegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            // As with the other dialog callbacks, the JsPromptResult and default value are passed
            // unchanged to both clients, and only the secondary or default answer is returned.
            delegate.onJsPrompt(view, url, message, defaultValue, result);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(31, '\u2c63', 423).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.onJsPrompt(view, url, message, defaultValue, result);
        else
            return secondaryDelegate.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        try {
            delegate.onJsBeforeUnload(view, url, message, result);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(37, '\ub759', 454).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.onJsBeforeUnload(view, url, message, result);
        else
            return secondaryDelegate.onJsBeforeUnload(view, url, message, result);
    }

    @Deprecated
    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        try {
            delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } catch (Throwable e) {
            // The three quota sizes and the QuotaUpdater reach both clients unchanged; this
            // wrapper never calls the updater itself.
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(44, '\uea00', 491).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        else
            secondaryDelegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Deprecated
    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        try {
            delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(45, '\0', 535).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        else
            secondaryDelegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        try {
            // The GeolocationPermissions.Callback is handed to both clients, so either of them may
            // answer the prompt through it.
            delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(55, '\0', 580).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        else
            secondaryDelegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        try {
            delegate.onGeolocationPermissionsHidePrompt();
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(55, '\ub0fa', 635).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onGeolocationPermissionsHidePrompt();
        else
            secondaryDelegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        try {
            // Both clients receive the same PermissionRequest; which one grants or denies it is
            // left to them.
            delegate.onPermissionRequest(request);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(40, '\u80dc', 690).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onPermissionRequest(request);
        else
            secondaryDelegate.onPermissionRequest(request);
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        try {
            delegate.onPermissionRequestCanceled(request);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(48, '\0', 730).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onPermissionRequestCanceled(request);
        else
            secondaryDelegate.onPermissionRequestCanceled(request);
    }

    @Deprecated
    @Override
    public final boolean onJsTimeout() {
        try {
            // The primary's answer is ignored; whether JavaScript may keep running is decided by
            // the secondary or by the default.
            delegate.onJsTimeout();
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(32, '\ueb34', 778).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.onJsTimeout();
        else
            return secondaryDelegate.onJsTimeout();
    }

    @Deprecated
    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        try {
            // The deprecated and the ConsoleMessage overloads log the same slice (37 chars at
            // offset 810).
            delegate.onConsoleMessage(message, lineNumber, sourceID);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(37, '\u0abe', 810).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.onConsoleMessage(message, lineNumber, sourceID);
        else
            secondaryDelegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        try {
            delegate.onConsoleMessage(consoleMessage);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(37, '\u0abe', 810).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.onConsoleMessage(consoleMessage);
        else
            return secondaryDelegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        try {
            // The primary's Bitmap is fetched and discarded, so a poster it supplies is never
            // shown unless the secondary returns it as well.
            delegate.getDefaultVideoPoster();
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(42, '\0', 847).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.getDefaultVideoPoster();
        else
            return secondaryDelegate.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        try {
            // Same as the poster call: whatever View the primary builds is dropped, and only the
            // secondary's or the default's View is returned.
            delegate.getVideoLoadingProgressView();
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(48, '\u6d5a', 889).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.getVideoLoadingProgressView();
        else
            return secondaryDelegate.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory(ValueCallback<String[]> callback) {
        try {
            delegate.getVisitedHistory(callback);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(38, '\0', 937).intern(), e, false);
        }
        if (secondaryDelegate == null)
            super.getVisitedHistory(callback);
        else
            secondaryDelegate.getVisitedHistory(callback);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        try {
            // Both clients receive the same filePathCallback and parameters; only the secondary or
            // the default decides the returned boolean that says whether a chooser was shown.
            delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } catch (Throwable e) {
            TraceLogger.logError(decodeString(31, '\u1428', 0).intern(), decodeString(38, '\0', 975).intern(), e, false);
        }
        if (secondaryDelegate == null)
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        else
            return secondaryDelegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }


    @Override
    public final Object invoke(String method, List<Object> args, MessageSink callbackContext, VariableScope scope) {
        // Compares the cheap hash first and then confirms with equals, so a different name with a
        // colliding hash still falls through to the null result.
        int hashCode = method.hashCode();
        // One name returns the secondary client and the other returns the primary; any other name,
        // and any args, sink or scope given, yields null.
        if (hashCode == 1442029578 && method.equals(decodeString(25, '\0', 1013).intern()))
            return secondaryDelegate;
        if (hashCode == 1395849045 && method.equals(decodeString(20, '\0', 1038).intern()))
            return delegate;
        return null;
    }


    /**
     * Starts at 1, and decodeString overwrites it on every char with (stateIndex + 85) % 128 and
     * again at the end with (stateIndex + 3) % 128.
     */
    private static int tickCounter = 1;

    /**
     * No shown code assigns it, so it keeps its default of 0. That makes each step in decodeString
     * 85 per char and 3 at the end.
     */
    private static int stateIndex;

    /**
     * Set only by initDecodeTable; decodeString multiplies it by each char's position inside the
     * slice.
     */
    private static long xorKey;

    /**
     * Filled by initDecodeTable; each message is a slice of it, selected by an offset and a
     * length.
     */
    private static char[] decodedChars;

    // Rebuilds a string from a slice of the encoded table, XOR-ing each char with its position times the key and the given mask.
    private static String decodeString(int length, char mask, int offset) {
        // The length check comes before any index is read, so with an empty table every message,
        // including the log texts above, becomes "".
        if (decodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        // The result is exactly length chars long; the table must hold at least offset + length
        // entries, or reading it would go past its end.
        char[] chars = new char[length];
        int index = 0;
        while (true) {
            if (index < length) {
                int step = stateIndex + 85;
                tickCounter = step % 128;
                // Each output char is mask XOR table[offset + index] XOR (xorKey * index), cut to
                // its low 16 bits by the char cast. At index 0 the product is 0, so with mask '\0'
                // the first char is copied straight from the table.
                chars[index] = (char) ((int) (((long) mask) ^ (((long) decodedChars[offset + index]) ^ (xorKey * ((long) index)))));
                index++;
            } else {
                String str = new String(chars);
                // With stateIndex at 0, step is 3, which is odd, so the built string is returned;
                // an even step would reach the throw null below and raise a NullPointerException.
                int step = stateIndex + 3;
                tickCounter = step % 128;
                if (step % 2 != 0) {
                    return str;
                }
                throw null;
            }
        }
    }

    static {
        // Logged whether or not the SDK check below passes; only the table setup and its timing
        // depend on that check.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gx;-><clinit>()V");
        // When this check is false, initDecodeTable is not called here, and decodedChars and
        // xorKey keep their defaults.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            // Timing brackets only the table setup, so the measured span covers initDecodeTable
            // alone.
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gx;-><clinit>()V");
            initDecodeTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/gx;-><clinit>()V");
        }
    }

    /**
     * Package-private, so code in the same package may call it again; each call stores a fresh
     * table and the same key.
     */
    static void initDecodeTable() {
        try {
            // Length 0 here means the get below copies nothing and decodedChars ends up as an
            // empty array.
            char[] table = new char[0]; // the table was blanked: it holds nothing
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 0);
            decodedChars = table;
            // Stored after the table; decodeString uses both, and it only reads them, never writes
            // them.
            xorKey = -1245099061520869921L;
        } catch (Throwable thrown) {
            // Written as a throw statement so the compiler treats this path as ending, even though
            // sneakyThrow raises the exception itself.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is never checked at run time, so the original throwable
        // leaves unchanged, and the compiler does not require checked types to be declared.
        throw (T) thrown;
    }
}
