package com.fenvozo.stovesdk.stovejsbridge;

/**
 * Receives the calls a web page makes through {@link StoveJSBridge}. Both methods are called on
 * the WebView's JavaScript thread, not on the UI thread.
 */
public interface StoveJSBridgeInterface {

    /**
     * A call whose answer, if any, goes back later through {@link StoveJSBridge#callback}.
     */
    void invoke(String method, String param) throws Throwable;

    /**
     * A call whose return value is handed straight back to the page (as its string form).
     */
    Object invokeSync(String method, String param) throws Throwable;
}
