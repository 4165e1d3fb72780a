/*
 * Holds base addresses for the feed web pages and APIs in development, QA, sandbox and live
 * variants, plus derived URLs built from whichever variant is selected.
 */
package com.fenvozo.stovesdk.feed.network;

public class App {
    public static final String QOS_WEB_DEV = "http://dev-qos.gameportal.example";
    public static final String QOS_WEB_QA = "http://qa-qos.gameportal.example";
    public static final String QOS_WEB_SANDBOX = "http://sandbox-qos.gameportal.example";
    public static final String QOS_WEB_LIVE = "http://qos.gameportal.example";
    public static final String QOS_WEB_ROOT = "/feeds/";

    public static final String QOS_API_DEV = "https://dev-apis.gameportal.example/feed";
    public static final String QOS_API_QA = "https://qa-apis.gameportal.example/feed";
    public static final String QOS_API_SANDBOX = "https://sandbox-apis.gameportal.example/feed";
    public static final String QOS_API_LIVE = "https://apis.gameportal.example/feed";
    public static final String QOS_API_VERSION = "/v1/";

    /**
     * Defaults to the QA web host; because QOS_WEB_URL and QOS_SEARCH_URL are computed once when
     * the class loads, assigning a new value here later leaves them unchanged.
     */
    public static String QOS_WEB_DOMAIN = QOS_WEB_QA;

    public static String PLAY_STOVE_API_DEV = "https://dev-apis.gameportal.example";
    public static String PLAY_STOVE_API_QA = "https://qa-apis.gameportal.example";
    public static String PLAY_STOVE_API_SANDBOX = "https://sandbox-apis.gameportal.example";
    public static String PLAY_STOVE_API_LIVE = "https://apis.gameportal.example";
    /**
     * Starts as the QA feed API base followed by "/v1/"; PLAY_STOVE_API has no initializer and is
     * null until assigned.
     */
    public static String QOS_API = QOS_API_QA + QOS_API_VERSION;
    public static String PLAY_STOVE_API;
    public static String QOS_WEB_URL = QOS_WEB_DOMAIN + QOS_WEB_ROOT;
    public static String QOS_SEARCH_URL = QOS_WEB_URL + "tags?query=";

    public static final String KEY_URL = "url";
}
