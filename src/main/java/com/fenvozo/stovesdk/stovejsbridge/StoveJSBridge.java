/*
 * Two-way channel between JavaScript in a WebView and a native handler. addBridgeTo registers a
 * JSObject under the name the page sees and keeps the WebView for answers. setBridgeInterface sets
 * the handler that JSObject forwards calls to; each call reads the handler afresh, so it can be
 * set or swapped at any time. Asynchronous results and handler failures go back through callback,
 * which builds a script and runs it on the main thread, while synchronous results are returned
 * directly.
 */
package com.fenvozo.stovesdk.stovejsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects a WebView page with native code. The page calls
 * {@code StoveJSBridge.invoke(method, param)} or {@code StoveJSBridge.invokeSync(method, param)};
 * the calls are passed to the {@link StoveJSBridgeInterface}. Answers go back through
 * {@link #callback}, which calls the page's {@code StoveJSBridge.onCallback(method, error, result)}
 * function with the three values as strings (error is null on success).
 */
public class StoveJSBridge {
    private static final String TAG = "StoveJSBridge";

    /** Name of the object the page sees. */
    public static final String JS_OBJECT_NAME = "StoveJSBridge";
    /** Page function that receives callbacks. */
    public static final String JS_CALLBACK_FUNCTION = "onCallback";

    private WebView mWebView;
    private StoveJSBridgeInterface mBridgeInterface;

    public StoveJSBridge() {
    }

    public void addBridgeTo(WebView webView) {
        // Stored even when null, so passing null also stops later callbacks from running.
        mWebView = webView;
        if (webView != null) {
            webView.addJavascriptInterface(new JSObject(), JS_OBJECT_NAME);
        }
    }

    public void setBridgeInterface(StoveJSBridgeInterface bridgeInterface) {
        mBridgeInterface = bridgeInterface;
    }

    /**
     * Sends an answer to the page. May be called from any thread; the script runs on the UI
     * thread. Nothing happens once the WebView is gone.
     */
    public void callback(String method, String error, String result) {
        final WebView webView = mWebView;
        if (webView == null) {
            return;
        }

        // Each value is JSON-quoted, so quotes or newlines in a result cannot break the script,
        // and null becomes JavaScript null. The typeof check makes the call do nothing when the
        // page has not defined onCallback. For example, method "login", error null and result "ok"
        // call b.onCallback("login",null,"ok").
        final String script = "javascript:(function(){var b=window." + JS_OBJECT_NAME + ";"
                + "if(b&&typeof b." + JS_CALLBACK_FUNCTION + "==='function'){b." + JS_CALLBACK_FUNCTION + "("
                + quote(method) + "," + quote(error) + "," + quote(result) + ");}})();";

        // evaluateJavascript has to run on the UI thread, so the script is posted to the main
        // looper; any exception it throws there is only logged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.evaluateJavascript(script, null);
                } catch (Exception e) {
                    StoveLogger.e(TAG, "callback failed : " + e.getMessage());
                }
            }
        });
    }

    private static String quote(String value) {
        // JSONObject.quote adds the surrounding double quotes and escapes special characters.
        return value == null ? "null" : JSONObject.quote(value);
    }

    /**
     * Builds the error JSON a callback carries, e.g. {"type":"error","message":"empty"}.
     */
    public static String buildError(String type, String message) {
        return buildError(type, message, null);
    }

    /**
     * Same as {@link #buildError(String, String)} with a "code" entry added when code is not null.
     */
    public static String buildError(String type, String message, String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("message", message);
            if (code != null) {
                json.put("code", code);
            }
        } catch (JSONException e) {
            StoveLogger.e(TAG, "buildError : " + e.getMessage());
        }
        // A JSONException skips only the remaining entries; the partly filled object is still
        // returned.
        return json.toString();
    }

    /**
     * The object registered on the WebView (public, so the WebView may call its methods). Its
     * methods run on the WebView's JavaScript thread.
     */
    public class JSObject {

        @JavascriptInterface
        public void invoke(String method, String param) {
            // Read once into a local so that a concurrent setBridgeInterface cannot change the
            // handler mid-call; with no handler, the call is dropped silently.
            StoveJSBridgeInterface target = mBridgeInterface;
            if (target == null) {
                return;
            }
            try {
                target.invoke(method, param);
            } catch (Throwable t) {
                StoveLogger.e(TAG, "invoke " + method + " failed : " + t);
                // Any failure, including an Error, becomes an error callback for the same method
                // with a null result. A null message is sent as the text "null".
                callback(method, buildError("error", String.valueOf(t.getMessage())), null);
            }
        }

        @JavascriptInterface
        public String invokeSync(String method, String param) {
            StoveJSBridgeInterface target = mBridgeInterface;
            if (target == null) {
                return null;
            }
            try {
                Object result = target.invokeSync(method, param);
                // A null result reaches the page as JavaScript null. On failure, the error JSON is
                // returned in place of a result, so the page tells the two apart by content.
                return result == null ? null : result.toString();
            } catch (Throwable t) {
                StoveLogger.e(TAG, "invokeSync " + method + " failed : " + t);
                return buildError("error", String.valueOf(t.getMessage()));
            }
        }
    }
}
