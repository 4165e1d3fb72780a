package com.dralatec.traceback.ads;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.webkit.WebView;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.DralatecConnector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAdsHandler
        implements Lifecycle, EventCallbacks {

    private DralatecConnector connector;
    private AdEventHandler adEventSender;

    private SessionRegistry adHandlerRegistry;

    Map<String, LocalEvent> localEvents;

    private JSONObject currentJson;

    // counters that only feed the control-flow checks
    static int stateCounter = 0;

    static int stateIndex = 1;

    private static long xorKey;
    private static char[] charTable;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ar;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ar;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ar;-><clinit>()V");
        }
    }

    protected AbstractAdsHandler(DralatecConnector connector) {
        this.connector = connector;
        this.adEventSender = connector.getAgent().getAdEventSender();
        localEvents = new HashMap<String, LocalEvent>();
        adHandlerRegistry = new SessionRegistry();
        LifecycleTracker.getInstance().addListener(this);
        initialize();
    }

    protected abstract void initialize();

    // decodes an obfuscated string from the char table
    static String decodeString(int start, int length, char seed) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        char[] out = new char[length];
        int currentState = stateCounter + 3;
        stateIndex = currentState % 128;
        int state = currentState % 2;
        for (int i = 0; i < length; ++i) {
            out[i] = (char) (charTable[start + i] ^ (i * xorKey) ^ seed);
        }
        String val = new String(out);
        int nextState = stateCounter + 123;
        stateIndex = nextState % 128;
        int nextParity = nextState % 2;
        return val;
    }

    //
    // DralatecConnector
    //

    public DralatecConnector getConnector() {
        int currentState = stateIndex + 47;
        stateCounter = currentState % 128;
        DralatecConnector connector;
        if (currentState % 2 != 0) {
            connector = this.connector;
            ((AbstractAdsHandler) null).superHashCode();
        } else {
            connector = this.connector;
        }
        int nextState = stateIndex + 1;
        stateCounter = nextState % 128;
        int i = nextState % 2;
        return connector;
    }

    public Context getContext() {
        int currentState = stateIndex + 111;
        stateCounter = currentState % 128;
        Context context;
        if (currentState % 2 != 0) {
            context = getConnector().getContext();
            int i = 16 / 0;
        } else {
            context = getConnector().getContext();
        }
        return context;
    }

    public IAgent getAgent() {
        int currentState = stateIndex + 81;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        IAgent agent = getConnector().getAgent();
        int nextState = stateIndex + 111;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
        return agent;
    }

    public void addEventExpander(EventExpander eventExpander) {
        int currentState = stateCounter + 63;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            getAgent().getAdEventSender().addListener(eventExpander);
            int length = ((Object[]) null).length;
        } else {
            getAgent().getAdEventSender().addListener(eventExpander);
        }
        int currentState2 = stateCounter + 27;
        stateIndex = currentState2 % 128;
        int i = currentState2 % 2;
    }

    static void initStaticFields() {
        charTable = new char[]{};
        xorKey = -2590165998603948703L;
    }

    //
    // Activity listeners
    //

    @Deprecated
    public void setupActivityListener(JSONObject jsonDef) {
        final String triggerEvent = jsonDef.optString(decodeString(0, 14, '\u5331').intern());
        setupActivityAdHandler(jsonDef, null, new ActivityEventRouter(this, triggerEvent));
        int currentState = stateCounter + 101;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            int i = 28 / 0;
        }
    }

    @Deprecated
    public void removeActivityListener(JSONObject jsonDef) {
        int currentState = stateCounter + 35;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            clearActivityAdHandlers();
            int length = ((Object[]) null).length;
            return;
        }
        clearActivityAdHandlers();
    }

    //
    // Window view listeners
    //

    @Deprecated
    public void setupWindowViewListener(JSONObject jsonDef) {
        final String triggerEvent = jsonDef.optString(decodeString(0, 14, '\u5331').intern());
        setupWindowViewAdHandler(jsonDef, null, new WindowViewEventRouter(this, triggerEvent));
        int currentState = stateIndex + 57;
        stateCounter = currentState % 128;
        int i = currentState % 2;
    }

    @Deprecated
    public void removeWindowViewListener(JSONObject jsonDef) {
        int currentState = stateIndex + 55;
        stateCounter = currentState % 128;
        if (currentState % 2 != 0) {
            clearWindowViewAdHandlers();
            ((AbstractAdsHandler) null).superHashCode();
        } else {
            clearWindowViewAdHandlers();
        }
        int nextState = stateCounter + 57;
        stateIndex = nextState % 128;
        if (nextState % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    //
    // View listeners
    //

    @Deprecated
    public void setupViewListeners(JSONObject jsonDef) {
        int currentState = stateIndex + 73;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        setupViewListeners(jsonDef, null);
        int nextState = stateCounter + 17;
        stateIndex = nextState % 128;
        if (nextState % 2 == 0) {
            int i2 = 58 / 0;
        }
    }

    @Deprecated
    public void setupViewListeners(JSONObject jsonDef, ViewFilter viewFilter) {
        final String triggerEvent = jsonDef.optString(decodeString(0, 14, '\u5331').intern());
        setupViewAdsHandler(jsonDef, null, new ViewEventAdapter() {
            @Override
            public void onLayout(JSONObject eventData, View view, Activity activity) {
                dispatchViewEvent(triggerEvent, "onLayout", eventData, view, activity);
            }

            @Override
            public void onClick(JSONObject eventData, View view, Activity activity) {
                dispatchViewEvent(triggerEvent, "onClick", eventData, view, activity);
            }

            @Override
            public void onFocus(JSONObject eventData, View view, Activity activity) {
                dispatchViewEvent(triggerEvent, "onFocus", eventData, view, activity);
            }

            @Override
            public void onScroll(JSONObject eventData, View view, Activity activity) {
                dispatchViewEvent(triggerEvent, "onScroll", eventData, view, activity);
            }

            @Override
            public void onTouch(JSONObject eventData, View view, Activity activity) {
                dispatchViewEvent(triggerEvent, "onTouch", eventData, view, activity);
            }

            @Override
            public void onLayoutWithExtra(
                    JSONObject eventData, View view, Object extraValue, Activity activity) {
                dispatchViewEvent(triggerEvent, "onLayout", eventData, view, extraValue, activity);
            }

            @Override
            public void onClickWithExtra(
                    JSONObject eventData, View view, Object extraValue, Activity activity) {
                dispatchViewEvent(triggerEvent, "onClick", eventData, view, extraValue, activity);
            }

            @Override
            public void onTouchWithExtra(
                    JSONObject eventData, View view, Object extraValue, Activity activity) {
                dispatchViewEvent(triggerEvent, "onTouch", eventData, view, extraValue, activity);
            }
        }, viewFilter);
        int currentState = stateIndex + 117;
        stateCounter = currentState % 128;
        if (currentState % 2 != 0) {
            int i = 59 / 0;
        }
    }

    @Deprecated
    public void removeViewListeners(JSONObject jsonDef) {
        int currentState = stateIndex + 59;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        clearViewAdsHandlers();
        int nextState = stateIndex + 111;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
    }

    //
    // Frame listeners
    //

    public void setupFrameListener(FrameListener callback) {
        int currentState = stateIndex + 51;
        stateCounter = currentState % 128;
        int currentState2 = currentState % 2;
        getAgent().setupFrameListener(callback);
        int nextState = stateIndex + 93;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            ((AbstractAdsHandler) null).superHashCode();
        }
    }

    public void removeFrameListener(FrameListener callback) {
        int currentState = stateCounter + 77;
        stateIndex = currentState % 128;
        if (currentState % 2 != 0) {
            getAgent().removeFrameListener(callback);
        } else {
            getAgent().removeFrameListener(callback);
            ((AbstractAdsHandler) null).superHashCode();
        }
        int nextState = stateIndex + 115;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    //
    // Activity ad handlers
    //

    public void setupActivityAdHandler(JSONObject jsonDef, WebViewBridgeListener onShow) {
        int currentState = stateCounter + 121;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            setupActivityAdHandler(jsonDef, onShow, (WebViewBridgeListener) null);
            int i = 87 / 0;
            return;
        }
        setupActivityAdHandler(jsonDef, onShow, (WebViewBridgeListener) null);
    }

    public void setupActivityAdHandler(JSONObject jsonDef, WebViewBridgeListener onShow, WebViewBridgeListener onHide) {
        int code = stateIndex + 73;
        stateCounter = code % 128;
        SessionRegistry sessionRegistry;
        if (code % 2 != 0) {
            sessionRegistry = this.adHandlerRegistry;
            int length = ((Object[]) null).length;
        } else {
            sessionRegistry = this.adHandlerRegistry;
        }
        if (onShow == null) {
            onShow = new WebViewBridgeListener();
        }
        final WebViewBridgeListener mainThreadListener = onHide == null ? new WebViewBridgeListener() : onHide;
        final WebViewBridgeListener listener = onShow;
        // the third listener is called on the calling thread, the second one on the connector thread
        sessionRegistry.trackActivity(jsonDef, new FanOutActivityListener(this, mainThreadListener, listener), new ActivityJsonProvider() {
            @Override
            public JSONObject getJson(Activity activity) {
                return buildActivityJson(activity);
            }
        });
        int nextState = stateCounter + 27;
        stateIndex = nextState % 128;
        int i = nextState % 2;
    }

    public void clearActivityAdHandlers() {
        int currentState = stateCounter + 75;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        adHandlerRegistry.clearActivities();
        int nextState = stateCounter + 105;
        stateIndex = nextState % 128;
        if (nextState % 2 == 0) {
            int i2 = 61 / 0;
        }
    }

    //
    // Window view ad handlers
    //

    public void setupWindowViewAdHandler(JSONObject jsonDef, WebViewBridge onShow) {
        int currentState = stateCounter + 77;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        setupWindowViewAdHandler(jsonDef, onShow, (WebViewBridge) null);
        int nextState = stateIndex + 33;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            int i2 = 86 / 0;
        }
    }

    public void setupWindowViewAdHandler(JSONObject jsonDef, WebViewBridge onShow, WebViewBridge onHide) {
        SessionRegistry sessionRegistry = this.adHandlerRegistry;
        if (onShow == null) {
            onShow = new WebViewBridge();
            int currentState = stateCounter + 99;
            stateIndex = currentState % 128;
            int i = currentState % 2;
        }
        final WebViewBridge mainThreadBridge = onHide == null ? new WebViewBridge() : onHide;
        final WebViewBridge bridge = onShow;
        // the third handler is called on the calling thread, the second one on the connector thread
        sessionRegistry.trackView(jsonDef, new WebViewBridge() {
            @Override
            public void dispatchClick(final JSONObject object, final WebView webView, final View view) {
                mainThreadBridge.dispatchClick(object, webView, view);
                runOnConnectorThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        bridge.dispatchClick(object, webView, view);
                    }
                });
            }

            @Override
            public void dispatchClickWithValue(final JSONObject object, final WebView webView, final Object extra, final View view) {
                mainThreadBridge.dispatchClickWithValue(object, webView, extra, view);
                runOnConnectorThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        bridge.dispatchClickWithValue(object, webView, extra, view);
                    }
                });
            }

            @Override
            public void dispatchFocus(final JSONObject object, final WebView webView, final View view) {
                mainThreadBridge.dispatchFocus(object, webView, view);
                runOnConnectorThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        bridge.dispatchFocus(object, webView, view);
                    }
                });
            }

            @Override
            public void dispatchScroll(final JSONObject object, final WebView webView, final View view) {
                mainThreadBridge.dispatchScroll(object, webView, view);
                runOnConnectorThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        bridge.dispatchScroll(object, webView, view);
                    }
                });
            }

            @Override
            public void dispatchLongPress(final JSONObject object, final WebView webView, final View view) {
                mainThreadBridge.dispatchLongPress(object, webView, view);
                runOnConnectorThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        bridge.dispatchLongPress(object, webView, view);
                    }
                });
            }

            @Override
            public void dispatchLongPressWithValue(final JSONObject object, final WebView webView, final Object extra, final View view) {
                mainThreadBridge.dispatchLongPressWithValue(object, webView, extra, view);
                runOnConnectorThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        bridge.dispatchLongPressWithValue(object, webView, extra, view);
                    }
                });
            }

            @Override
            public void dispatchTouch(final JSONObject object, final WebView webView, final View view) {
                mainThreadBridge.dispatchTouch(object, webView, view);
                runOnConnectorThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        bridge.dispatchTouch(object, webView, view);
                    }
                });
            }

            @Override
            public void dispatchTouchWithValue(final JSONObject object, final WebView webView, final Object extra, final View view) {
                mainThreadBridge.dispatchTouchWithValue(object, webView, extra, view);
                runOnConnectorThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        bridge.dispatchTouchWithValue(object, webView, extra, view);
                    }
                });
            }
        });
        int nextState = stateCounter + 71;
        stateIndex = nextState % 128;
        int i = nextState % 2;
    }

    public void clearWindowViewAdHandlers() {
        int currentState = stateCounter + 17;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        adHandlerRegistry.clearViews();
        int nextState = stateCounter + 79;
        stateIndex = nextState % 128;
        if (nextState % 2 == 0) {
            int i2 = 94 / 0;
        }
    }

    //
    // View ad handlers
    //

    public void setupViewAdsHandler(JSONObject jsonDef, ViewEventAdapter onShow) {
        int currentState = stateCounter + 7;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        setupViewAdsHandler(jsonDef, onShow, (ViewEventAdapter) null);
        int nextState = stateCounter + 91;
        stateIndex = nextState % 128;
        int i2 = nextState % 2;
    }

    public void setupViewAdsHandler(JSONObject jsonDef, ViewEventAdapter onShow, ViewEventAdapter onHide) {
        int currentState = stateIndex + 107;
        stateCounter = currentState % 128;
        if (currentState % 2 != 0) {
            adHandlerRegistry.recordRequest(jsonDef, buildViewAdsHandler(onShow, onHide));
            int length = ((Object[]) null).length;
        } else {
            adHandlerRegistry.recordRequest(jsonDef, buildViewAdsHandler(onShow, onHide));
        }
        int nextState = stateIndex + 57;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            int i = 75 / 0;
        }
    }

    public void setupViewAdsHandler(
            JSONObject jsonDef, ViewEventAdapter onShow, ViewFilter viewFilter) {
        int currentState = stateCounter + 1;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        setupViewAdsHandler(jsonDef, onShow, (ViewEventAdapter) null, viewFilter);
        int nextState = stateCounter + 113;
        stateIndex = nextState % 128;
        int i2 = nextState % 2;
    }

    public void setupViewAdsHandler(
            JSONObject jsonDef, ViewEventAdapter onShow, ViewEventAdapter onHide,
            ViewFilter viewFilter) {
        int currentState = stateCounter + 123;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        adHandlerRegistry.trackRequest(jsonDef, buildViewAdsHandler(onShow, onHide), viewFilter);
        int nextState = stateIndex + 113;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
    }

    public void clearViewAdsHandlers() {
        int currentState = stateIndex + 53;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        adHandlerRegistry.clearRequests();
        int nextState = stateIndex + 25;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
    }

    //
    // Configuration
    //

    public JSONObject getCurrentJson() {
        int currentState = stateIndex + 3;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        JSONObject copyJson = getAgent().copyJSONObject(currentJson);
        int nextState = stateIndex + 87;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
        return copyJson;
    }

    public void setCurrentJson(JSONObject json) {
        int currentState = stateCounter + 35;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        currentJson = getAgent().copyJSONObject(json, true);
        int nextState = stateCounter + 99;
        stateIndex = nextState % 128;
        int i2 = nextState % 2;
    }

    //
    // Local Event Dispatching
    //

    public void sendEvent(String eventName, JSONObject eventData) {
        JSONObject eventData2 = getAgent().copyJSONObject(buildEventJson(eventData));
        if (eventName.equals(Constants.resetSessionEvent)) {
            int currentState = stateCounter + 85;
            stateIndex = currentState % 128;
            if (currentState % 2 == 0) {
                adEventSender.resetSessionStart();
                ((AbstractAdsHandler) null).superHashCode();
            } else {
                adEventSender.resetSessionStart();
            }
        } else if (eventName.equals(Constants.impressionEvent)) {
            JSONObject impressionCustomData = null;
            try {
                if (getConnector() != null && getConnector().getAdsCustomData() != null) {
                    Advertising.AdType adType = Advertising.AdType.fromInt(
                            eventData2.optInt(Constants.adTypeKey, -1));
                    String adId = eventData2.optString(Constants.bundleIdKey);
                    List<String> adFields = getConnector().getAdFields();
                    if (adFields != null && !adFields.isEmpty()) {
                        JSONObject adFieldsJson = new JSONObject();
                        for (String field : adFields) {
                            Object adValue = eventData2.opt(field);
                            if (adValue != null) {
                                adFieldsJson.put(field, adValue);
                            }
                        }
                        impressionCustomData =
                                getConnector().getAdsCustomData().getImpressionCustomData(
                                        adId, adType, adFieldsJson);
                    }
                }
                if (impressionCustomData != null && impressionCustomData.length() > 0) {
                    int i2 = stateIndex + 123;
                    stateCounter = i2 % 128;
                    if (i2 % 2 != 0) {
                        eventData2.putOpt(decodeString(86, 4, '\ud519').intern(), impressionCustomData);
                    } else {
                        eventData2.putOpt(decodeString(14, 3, '\ud519').intern(), impressionCustomData);
                    }
                }
            } catch (JSONException e) {
                LogUtils.LogWarning(decodeString(17, 34, '\u05e7').intern(), e.getMessage());
            }
            adEventSender.onAdLoaded(eventData2);
        } else if (eventName.equals(Constants.adClickedEvent)) {
            adEventSender.onAdClicked(eventData2);
        } else if (eventName.equals(Constants.adRequestedEvent)) {
            adEventSender.onAdRequested(eventData2);
        } else if (eventName.equals(Constants.retryEvent)) {
            int currentState = stateIndex + 15;
            stateCounter = currentState % 128;
            int i3 = currentState % 2;
            adEventSender.scheduleRetry(eventData2);
        } else if (eventName.equals(Constants.adCompletedEvent)) {
            adEventSender.onAdCompleted(eventData2);
        } else if (eventName.equals(Constants.adPausedEvent)) {
            adEventSender.onAdPaused(eventData2);
        } else if (eventName.equals(Constants.adRefreshedEvent)) {
            int currentState = stateCounter + 87;
            stateIndex = currentState % 128;
            int i = currentState % 2;
            adEventSender.onAdRefreshed(eventData2);
        } else if (eventName.equals(Constants.adMutedEvent)) {
            int currentState = stateCounter + 69;
            stateIndex = currentState % 128;
            if (currentState % 2 == 0) {
                adEventSender.onAdMuted(eventData2);
                ((AbstractAdsHandler) null).superHashCode();
                return;
            }
            adEventSender.onAdMuted(eventData2);
        } else if (eventName.equals(Constants.adErroredEvent)) {
            int currentState = stateCounter + 37;
            stateIndex = currentState % 128;
            int i = currentState % 2;
            adEventSender.onAdErrored(eventData2);
        } else if (eventName.equals(Constants.adReadyEvent)) {
            adEventSender.onAdReady(eventData2);
        } else if (eventName.equals(Constants.adExitedEvent)) {
            adEventSender.onAdExited(eventData2);
        } else if (eventName.equals(Constants.durationEvent)) {
            adEventSender.recordDuration(eventData2);
        } else if (eventName.equals(Constants.adDismissedEvent)) {
            adEventSender.onAdDismissed(eventData2);
        } else if (eventName.equals(Constants.adImpressedEvent)) {
            adEventSender.onAdImpressed(eventData2);
        } else if (eventName.equals(Constants.adTappedEvent)) {
            int currentState = stateIndex + 79;
            stateCounter = currentState % 128;
            if (currentState % 2 != 0) {
                adEventSender.onAdTapped(eventData2);
                int i4 = 61 / 0;
                return;
            }
            adEventSender.onAdTapped(eventData2);
        } else if (eventName.equals(Constants.adCheckpointEvent)) {
            adEventSender.onAdShown(eventData2);
        } else if (eventName.equals(Constants.adFocusedEvent)) {
            adEventSender.onAdFocused(eventData2);
        } else if (eventName.equals(Constants.adLoadingEvent)) {
            adEventSender.onAdLoading(eventData2);
        } else if (eventName.equals(Constants.adResumedEvent)) {
            adEventSender.onAdTimedOut(eventData2);
        } else if (eventName.equals(Constants.adProgressEvent)) {
            int currentState = stateCounter + 33;
            stateIndex = currentState % 128;
            if (currentState % 2 == 0) {
                adEventSender.onAdCancelled(eventData2);
                int length = ((Object[]) null).length;
                return;
            }
            adEventSender.onAdCancelled(eventData2);
        } else if (eventName.equals(Constants.adRewardedEvent)) {
            adEventSender.onAdRewarded(eventData2);
        } else if (eventName.equals(Constants.adMissedEvent)) {
            adEventSender.onAdMissed(eventData2);
            int currentState = stateIndex + 7;
            stateCounter = currentState % 128;
            int i = currentState % 2;
        } else if (eventName.equals(Constants.adPlayedEvent)) {
            adEventSender.onAdPlayed(eventData2);
        } else if (eventName.equals(Constants.adBufferedEvent)) {
            adEventSender.onAdBuffered(eventData2);
        } else if (eventName.equals(Constants.adStoppedEvent)) {
            adEventSender.onAdStopped(eventData2);
        } else if (eventName.equals(Constants.adSkippedEvent)) {
            adEventSender.onAdSkipped(eventData2);
        } else if (eventName.equals(Constants.adPendingEvent)) {
            adEventSender.onAdPending(eventData2);
        } else if (eventName.equals(Constants.adUnavailableEvent)) {
            adEventSender.onAdUnavailable(eventData2);
        } else if (eventName.equals(Constants.adHiddenEvent)) {
            int currentState = stateCounter + 41;
            stateIndex = currentState % 128;
            if (currentState % 2 == 0) {
                adEventSender.onAdHidden(eventData2);
                int length = ((Object[]) null).length;
            } else {
                adEventSender.onAdHidden(eventData2);
            }
        }
    }

    protected JSONObject buildEventJson(JSONObject eventData) {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.bundleIdKey, getConnector().getBundleId());
            json.put(Constants.appVersionKey, getConnector().getAppVersion());
            json.put(Constants.sdkVersionKey, getConnector().getFullSdkVersion());
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(17, 34, '\u05e7').intern(),
                    decodeString(51, 27, '\u0000').intern() + e.getLocalizedMessage());
            getAgent().copyJSONEntries(json, eventData);
            return json;
        }
        int currentState = stateIndex + 15;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        getAgent().copyJSONEntries(json, eventData);
        return json;
    }

    public void registerForEvent(String eventName, final LocalEvent event) {
        registerForEventOnMainThread(eventName, new ConnectorThreadEvent(this, event));
        int currentState = stateIndex + 29;
        stateCounter = currentState % 128;
        if (currentState % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public synchronized void registerForEventOnMainThread(String eventName, LocalEvent event) {
        int currentState = stateCounter + 51;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        localEvents.put(eventName, event);
        int nextState = stateCounter + 71;
        stateIndex = nextState % 128;
        int i2 = nextState % 2;
    }

    public synchronized void unregisterFromAllEvents() {
        int currentState = stateCounter + 125;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        localEvents.clear();
        LifecycleTracker.getInstance().removeListener(this);
        int nextState = stateIndex + 61;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
    }

    //
    // Callbacks thread management
    //

    public void onCallbackReceived(SafeTask task) {
        int currentState = stateCounter + 37;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        onCallbackReceived(task, false);
        int nextState = stateIndex + 15;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public void onCallbackReceived(final SafeTask task, final boolean onUiThread) {
        int currentState = stateCounter + 123;
        stateIndex = currentState % 128;
        try {
            if (currentState % 2 == 0) {
                ((AbstractAdsHandler) null).superHashCode();
            }
            if (onUiThread) {
                postOnMainThread(new SafeRunnable() {
                    @Override
                    public final void safeRun() {
                        AbstractAdsHandler.this.postOnConnectorThread(task);
                    }
                });
                return;
            }
            postOnConnectorThread(task);
        } catch (Throwable ignored) {
            // failures while posting are swallowed
            return;
        }
        int nextState = stateCounter + 87;
        stateIndex = nextState % 128;
        int i = nextState % 2;
    }

    public void runOnMainThread(SafeRunnable safeRunnable) {
        int currentState = stateCounter + 27;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            MainHandler.runOnMainThread(safeRunnable);
            ((AbstractAdsHandler) null).superHashCode();
            return;
        }
        MainHandler.runOnMainThread(safeRunnable);
    }

    public void postOnMainThread(SafeRunnable safeRunnable) {
        int currentState = stateCounter + 63;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            MainHandler.postToMainThread(safeRunnable);
            ((AbstractAdsHandler) null).superHashCode();
            return;
        }
        MainHandler.postToMainThread(safeRunnable);
    }

    @Deprecated
    public void postDeplayedOnMainThread(SafeRunnable safeRunnable, long delayMillis) {
        int currentState = stateCounter + 13;
        stateIndex = currentState % 128;
        if (currentState % 2 != 0) {
            MainHandler.postToMainDelayed(safeRunnable, delayMillis);
        } else {
            MainHandler.postToMainDelayed(safeRunnable, delayMillis);
            ((AbstractAdsHandler) null).superHashCode();
        }
        int nextState = stateIndex + 97;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            ((AbstractAdsHandler) null).superHashCode();
        }
    }

    public void postDelayedOnMainThread(SafeRunnable safeRunnable, long delayMillis) {
        int currentState = stateIndex + 81;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        MainHandler.postToMainDelayed(safeRunnable, delayMillis);
        int nextState = stateIndex + 1;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
    }

    public void runOnConnectorThread(SafeRunnable safeRunnable) {
        int currentState = stateIndex + 77;
        stateCounter = currentState % 128;
        if (currentState % 2 == 0) {
            if (Looper.myLooper() != getAgent().getConnectorHandler().getLooper()) {
                postOnConnectorThread(safeRunnable);
                return;
            }
        } else {
            Looper myLooper = Looper.myLooper();
            Looper looper = getAgent().getConnectorHandler().getLooper();
            ((AbstractAdsHandler) null).superHashCode();
            if (myLooper != looper) {
                postOnConnectorThread(safeRunnable);
                return;
            }
        }
        safeRunnable.run();
        int nextState = stateCounter + 105;
        stateIndex = nextState % 128;
        if (nextState % 2 == 0) {
            int i = 71 / 0;
        }
    }

    public void postOnConnectorThread(SafeRunnable safeRunnable) {
        int currentState = stateCounter + 101;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            getAgent().getConnectorHandler().post(safeRunnable);
            int i = 22 / 0;
            return;
        }
        getAgent().getConnectorHandler().post(safeRunnable);
    }

    public void postDelayedOnConnectorThread(SafeRunnable safeRunnable, long delayMillis) {
        int currentState = stateCounter + 29;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        getAgent().getConnectorHandler().postDelayed(safeRunnable, delayMillis);
        int nextState = stateCounter + 109;
        stateIndex = nextState % 128;
        int i2 = nextState % 2;
    }

    //
    // Utils
    //

    public String getWebViewJs() {
        int currentState = stateIndex + 79;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        String webViewJs = getConnector().getWebViewJs();
        int nextState = stateIndex + 105;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
        return webViewJs;
    }

    public JSONObject getRemoteConfig() {
        int currentState = stateCounter + 99;
        stateIndex = currentState % 128;
        JSONObject remoteConfigJson;
        if (currentState % 2 != 0) {
            remoteConfigJson = getConnector().getRemoteConfigJson();
        } else {
            remoteConfigJson = getConnector().getRemoteConfigJson();
            int i = 24 / 0;
        }
        int nextState = stateCounter + 69;
        stateIndex = nextState % 128;
        int i2 = nextState % 2;
        return remoteConfigJson;
    }

    public JSONObject getConfigRegexJson() {
        int currentState = stateCounter + 117;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            boolean has = getRemoteConfig().has(Constants.regexConfigKey);
            int length = ((Object[]) null).length;
            if (has) {
                int nextState = stateCounter + 51;
                stateIndex = nextState % 128;
                int i = nextState % 2;
                return getRemoteConfig().optJSONObject(Constants.regexConfigKey);
            }
        } else if (getRemoteConfig().has(Constants.regexConfigKey)) {
            int nextState = stateCounter + 51;
            stateIndex = nextState % 128;
            int i = nextState % 2;
            return getRemoteConfig().optJSONObject(Constants.regexConfigKey);
        }
        return new JSONObject();
    }

    public JSONArray getConfigRegexArray(String key) {
        int currentState = stateCounter + 15;
        stateIndex = currentState % 128;
        boolean has;
        if (currentState % 2 == 0) {
            has = getConfigRegexJson().has(key);
            ((AbstractAdsHandler) null).superHashCode();
        } else {
            has = getConfigRegexJson().has(key);
        }
        if (!has) {
            return new JSONArray();
        }
        int nextState = stateIndex + 59;
        stateCounter = nextState % 128;
        JSONArray optJSONArray;
        if (nextState % 2 == 0) {
            optJSONArray = getConfigRegexJson().optJSONArray(key);
        } else {
            optJSONArray = getConfigRegexJson().optJSONArray(key);
            int i = 26 / 0;
        }
        int lastState = stateCounter + 37;
        stateIndex = lastState % 128;
        int i2 = lastState % 2;
        return optJSONArray;
    }

    public JSONObject getConfigQueryParamsJson() {
        int currentState = stateIndex + 15;
        stateCounter = currentState % 128;
        if (currentState % 2 == 0) {
            if (getRemoteConfig().has(Constants.queryParamsConfigKey)) {
                return getRemoteConfig().optJSONObject(Constants.queryParamsConfigKey);
            }
        } else {
            boolean has = getRemoteConfig().has(Constants.queryParamsConfigKey);
            int i = 62 / 0;
            if (has) {
                return getRemoteConfig().optJSONObject(Constants.queryParamsConfigKey);
            }
        }
        JSONObject jSONObject = new JSONObject();
        int nextState = stateIndex + 49;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
        return jSONObject;
    }

    public JSONArray getConfigQueryParamArray(String key) {
        if (getConfigQueryParamsJson().has(key)) {
            int currentState = stateCounter + 5;
            stateIndex = currentState % 128;
            int i = currentState % 2;
            return getConfigQueryParamsJson().optJSONArray(key);
        }
        JSONArray jSONArray = new JSONArray();
        int nextState = stateIndex + 7;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
        return jSONArray;
    }

    public JSONObject getConfigKeysJson() {
        int currentState = stateCounter + 49;
        stateIndex = currentState % 128;
        int currentState2 = currentState % 2;
        if (!getRemoteConfig().has(Constants.keysConfigKey)) {
            return new JSONObject();
        }
        int nextState = stateCounter + 105;
        stateIndex = nextState % 128;
        int i = nextState % 2;
        return getRemoteConfig().optJSONObject(Constants.keysConfigKey);
    }

    public JSONArray getConfigKeyArray(String key) {
        int currentState = stateIndex + 57;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        if (!getConfigKeysJson().has(key)) {
            return new JSONArray();
        }
        int nextState = stateIndex + 39;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
        return getConfigKeysJson().optJSONArray(key);
    }

    public String getFirstValueForArrayKey(JSONObject jsonParams, String arrayKey) {
        int currentState = stateIndex + 89;
        stateCounter = currentState % 128;
        String value;
        if (currentState % 2 == 0) {
            value = jsonParams.optString(getAgent().getFirstKey(
                    jsonParams, getConfigKeyArray(arrayKey)));
        } else {
            value = jsonParams.optString(getAgent().getFirstKey(
                    jsonParams, getConfigKeyArray(arrayKey)));
            int i = 35 / 0;
        }
        return value;
    }

    public String getFirstMatchForRegexArrayKey(String baseUrl, String arrayKey) {
        int currentState = stateIndex + 113;
        stateCounter = currentState % 128;
        String firstRegexMatch;
        if (currentState % 2 == 0) {
            firstRegexMatch = getAgent().getFirstRegexMatch(
                    baseUrl, getConfigRegexArray(arrayKey));
        } else {
            firstRegexMatch = getAgent().getFirstRegexMatch(
                    baseUrl, getConfigRegexArray(arrayKey));
            ((AbstractAdsHandler) null).superHashCode();
        }
        int nextState = stateCounter + 117;
        stateIndex = nextState % 128;
        int i = nextState % 2;
        return firstRegexMatch;
    }

    public boolean matchesOneFromRegexJson(String baseUrl, String regexListKey) {
        int currentState = stateIndex + 39;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        boolean matchesOne = getAgent().matchesOne(
                baseUrl, getConfigRegexJson().optJSONArray(regexListKey));
        int nextState = stateIndex + 67;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            int i2 = 60 / 0;
        }
        return matchesOne;
    }

    public String getFirstQueryParamForArrayKey(String baseUrl, String arrayKey) {
        int currentState = stateCounter + 99;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            String firstQueryParam = getAgent().getFirstQueryParam(
                    baseUrl, getConfigQueryParamArray(arrayKey));
            int length = ((Object[]) null).length;
            return firstQueryParam;
        }
        return getAgent().getFirstQueryParam(baseUrl, getConfigQueryParamArray(arrayKey));
    }

    //
    // Listener replacement
    //

    public void replaceOnClickListener(final View view, final View.OnClickListener onClickListener) {
        runOnMainThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                getAgent().replaceOnClickListener(view, onClickListener);
            }
        });
        int currentState = stateIndex + 37;
        stateCounter = currentState % 128;
        int i = currentState % 2;
    }

    public void replaceOnTouchListener(
            final View view, final View.OnTouchListener onTouchListener) {
        runOnMainThread(new ViewTouchHookTask(this, view, onTouchListener));
        int currentState = stateIndex + 39;
        stateCounter = currentState % 128;
        int i = currentState % 2;
    }

    @Deprecated
    public void replaceOnMediaCompletionListener(
            final View view, final MediaPlayer.OnCompletionListener onCompletionListener) {
        runOnMainThread(new ViewMediaCompletionHookTask(this, view, onCompletionListener));
        int currentState = stateIndex + 19;
        stateCounter = currentState % 128;
        if (currentState % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public void replaceOnMediaCompletionListener(
            final MediaPlayer mediaPlayer, final MediaPlayer.OnCompletionListener onCompletionListener) {
        runOnMainThread(new MediaCompletionHookTask(this, mediaPlayer, onCompletionListener));
        int currentState = stateCounter + 107;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            ((AbstractAdsHandler) null).superHashCode();
        }
    }

    @Deprecated
    public void replaceOnMediaPreparedListener(
            final View view, final MediaPlayer.OnPreparedListener onPreparedListener) {
        runOnMainThread(new ViewMediaPreparedHookTask(this, view, onPreparedListener));
        int currentState = stateIndex + 107;
        stateCounter = currentState % 128;
        if (currentState % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public void replaceOnMediaPreparedListener(
            final MediaPlayer mediaPlayer, final MediaPlayer.OnPreparedListener onPreparedListener) {
        runOnMainThread(new MediaPreparedHookTask(this, mediaPlayer, onPreparedListener));
        int currentState = stateIndex + 31;
        stateCounter = currentState % 128;
        if (currentState % 2 != 0) {
            ((AbstractAdsHandler) null).superHashCode();
        }
    }

    public void replaceOnMediaInfoListener(
            final MediaPlayer mediaPlayer, final MediaPlayer.OnInfoListener onInfoListener) {
        runOnMainThread(new MediaInfoHookTask(this, mediaPlayer, onInfoListener));
        int currentState = stateIndex + 69;
        stateCounter = currentState % 128;
        int i = currentState % 2;
    }

    public MediaPlayer getMediaPlayer(VideoView videoView) {
        int currentState = stateCounter + 75;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        MediaPlayer mediaPlayer = getAgent().getMediaPlayer(videoView);
        int nextState = stateIndex + 37;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
        return mediaPlayer;
    }

    //
    // Objects
    //

    public <T> T getObject(Class clz, HookConfig mConfig) {
        int currentState = stateIndex + 71;
        stateCounter = currentState % 128;
        Object objectValue;
        if (currentState % 2 == 0) {
            objectValue = getObject(clz, mConfig, (Object) null);
        } else {
            objectValue = getObject(clz, mConfig, (Object) null);
            ((AbstractAdsHandler) null).superHashCode();
        }
        int nextState = stateIndex + 113;
        stateCounter = nextState % 128;
        int i = nextState % 2;
        return (T) objectValue;
    }

    public <T> T getObject(Class clz, HookConfig mConfig, T defaultValue) {
        int currentState = stateCounter + 103;
        stateIndex = currentState % 128;
        Object value;
        if (currentState % 2 == 0) {
            value = getObject(clz, null, mConfig, defaultValue);
            int length = ((Object[]) null).length;
        } else {
            value = getObject(clz, null, mConfig, defaultValue);
        }
        int nextState = stateCounter + 65;
        stateIndex = nextState % 128;
        int i = nextState % 2;
        return (T) value;
    }

    public <T> T getObject(Class clz, Object mTarget, HookConfig mConfig) {
        int currentState = stateCounter + 77;
        stateIndex = currentState % 128;
        Object value;
        if (currentState % 2 == 0) {
            value = getObject(clz, mTarget, mConfig, null);
            int length = ((Object[]) null).length;
        } else {
            value = getObject(clz, mTarget, mConfig, null);
        }
        int nextState = stateIndex + 75;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            int i = 70 / 0;
        }
        return (T) value;
    }

    public <T> T getObject(Class clz, Object mTarget, HookConfig mConfig, T defaultValue) {
        int currentState = stateCounter + 25;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        Object objectValue;
        try {
            objectValue = getAgent().getObject(clz, mTarget, mConfig, defaultValue);
        } catch (Exception e) {
            getAgent().sendErrorForIntegration(decodeString(17, 34, '\u05e7').intern(),
                    decodeString(78, 14, '\u2d9c').intern()
                            + mConfig.getTargetClass() + decodeString(92, 11, '\u0000').intern() + clz +
                            decodeString(103, 6, '\u63b0').intern(), getConnector().getIntegrationId(),
                    e);
            return defaultValue;
        }
        int nextState = stateIndex + 41;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
        return (T) objectValue;
    }

    // onHide is called on the calling thread, onShow is posted to the connector thread
    private ViewEventAdapter buildViewAdsHandler(
            ViewEventAdapter onShow, ViewEventAdapter onHide) {
        int currentState = stateCounter + 71;
        stateIndex = currentState % 128;
        if (currentState % 2 == 0) {
            int i = 58 / 0;
        }
        if (onShow == null) {
            onShow = new ViewEventAdapter();
        }
        if (onHide == null) {
            onHide = new ViewEventAdapter();
            int nextState = stateIndex + 105;
            stateCounter = nextState % 128;
            int i = nextState % 2;
        }
        final ViewEventAdapter onShow2 = onShow;
        final ViewEventAdapter onHide2 = onHide;
        return new ViewEventAdapter() {
            @Override
            public void onLayout(JSONObject eventData, View webView, Activity activity) {
                onHide2.onLayout(eventData, webView, activity);
                new FrameEventHolder<>().process(onShow2, eventData, webView, activity);
            }

            @Override
            public void onClick(JSONObject eventData, View clickedView, Activity activity) {
                onHide2.onClick(eventData, clickedView, activity);
                new ClickEventHolder<>().process(onShow2, eventData, clickedView, activity);
            }

            @Override
            public void onFocus(JSONObject eventData, View view, Activity activity) {
                onHide2.onFocus(eventData, view, activity);
                new MediaInfoHolder<>().process(onShow2, eventData, view, activity);
            }

            @Override
            public void onScroll(JSONObject eventData, View clickedView, Activity activity) {
                onHide2.onScroll(eventData, clickedView, activity);
                new TouchEventHolder<>().process(onShow2, eventData, clickedView, activity);
            }

            @Override
            public void onTouch(JSONObject eventData, View view, Activity activity) {
                onHide2.onTouch(eventData, view, activity);
                new MediaCompletionHolder<>().process(onShow2, eventData, view, activity);
            }

            @Override
            public void onLayoutWithExtra(
                    JSONObject eventData, View view, Object extraValue, Activity activity) {
                onHide2.onLayoutWithExtra(eventData, view, extraValue, activity);
                new ConfigEventHolder<>().process(onShow2, eventData, view, extraValue, activity);
            }

            @Override
            public void onClickWithExtra(
                    JSONObject eventData, View clickedView, Object extraValue, Activity activity) {
                onHide2.onClickWithExtra(eventData, clickedView, extraValue, activity);
                new MediaPreparedHolder<>().process(onShow2, eventData, clickedView, extraValue, activity);
            }

            @Override
            public void onTouchWithExtra(
                    JSONObject eventData, View clickedView, Object extraValue, Activity activity) {
                onHide2.onTouchWithExtra(eventData, clickedView, extraValue, activity);
                new ActivityAdHolder<>().process(onShow2, eventData, clickedView, extraValue, activity);
            }
        };
    }

    @Override
    public void onAppReturnedToForeground(Activity activity) {
        int currentState = stateIndex + 93;
        stateCounter = currentState % 128;
        if (currentState % 2 == 0) {
            dispatchActivityEvent(Constants.appReturnedToForegroundEvent, activity, null);
        } else {
            dispatchActivityEvent(Constants.appReturnedToForegroundEvent, activity, null);
            int i = 48 / 0;
        }
    }

    @Override
    public void onAppSentToBackground(Activity activity) {
        int currentState = stateIndex + 115;
        stateCounter = currentState % 128;
        if (currentState % 2 != 0) {
            dispatchActivityEvent(Constants.appSentToBackgroundEvent, activity, null);
            ((AbstractAdsHandler) null).superHashCode();
        } else {
            dispatchActivityEvent(Constants.appSentToBackgroundEvent, activity, null);
        }
        int nextState = stateCounter + 75;
        stateIndex = nextState % 128;
        int i = nextState % 2;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int currentState = stateCounter + 123;
        stateIndex = currentState % 128;
        int i = currentState % 2;
        dispatchActivityEvent(Constants.activityStartedEvent, activity, null);
        int nextState = stateIndex + 105;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int currentState = stateIndex + 35;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        dispatchActivityEvent(Constants.activityResumedEvent, activity, null);
        int nextState = stateCounter + 103;
        stateIndex = nextState % 128;
        int i2 = nextState % 2;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        int currentState = stateIndex + 25;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        dispatchActivityEvent(Constants.activityCreatedEvent, activity, savedInstanceState);
        int nextState = stateCounter + 49;
        stateIndex = nextState % 128;
        if (nextState % 2 == 0) {
            ((AbstractAdsHandler) null).superHashCode();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        int currentState = stateIndex + 105;
        stateCounter = currentState % 128;
        int i = currentState % 2;
        dispatchActivityEvent(Constants.activityDestroyedEvent, activity, null);
        int nextState = stateIndex + 99;
        stateCounter = nextState % 128;
        int i2 = nextState % 2;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        int currentState = stateCounter + 63;
        stateIndex = currentState % 128;
        if (currentState % 2 != 0) {
            dispatchActivityEvent(Constants.activityPausedEvent, activity, null);
        } else {
            dispatchActivityEvent(Constants.activityPausedEvent, activity, null);
            int i = 47 / 0;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int currentState = stateIndex + 19;
        stateCounter = currentState % 128;
        if (currentState % 2 == 0) {
            dispatchActivityEvent(Constants.activityStoppedEvent, activity, null);
        } else {
            dispatchActivityEvent(Constants.activityStoppedEvent, activity, null);
            int length = ((Object[]) null).length;
        }
        int nextState = stateCounter + 107;
        stateIndex = nextState % 128;
        int i = nextState % 2;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        int currentState = stateCounter + 27;
        stateIndex = currentState % 128;
        if (currentState % 2 != 0) {
            dispatchActivityEvent(Constants.activitySaveInstanceStateEvent, activity, bundle);
        } else {
            dispatchActivityEvent(Constants.activitySaveInstanceStateEvent, activity, bundle);
            ((AbstractAdsHandler) null).superHashCode();
        }
    }

    private void dispatchActivityEvent(String eventName, Activity eventActivity, Bundle extras) {
        LocalEvent localEvent = this.localEvents.get(eventName);
        if (localEvent != null) {
            localEvent.onEvent(new JSONObject(), eventActivity, extras);
            int currentState = stateCounter + 11;
            stateIndex = currentState % 128;
            int i = currentState % 2;
        }
        int nextState = stateIndex + 37;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            int i = 76 / 0;
        }
    }

    private JSONObject buildActivityJson(Activity eventActivity) {
        JSONObject newJson = new JSONObject();
        try {
            newJson.put(Constants.bundleIdKey, getConnector().getBundleId());
            newJson.put(Constants.appVersionKey, getConnector().getAppVersion());
            newJson.put(Constants.sdkVersionKey, getConnector().getFullSdkVersion());
            newJson.put(decodeString(110, 7, '\u0000').intern(), eventActivity.getClass().getName());
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(17, 34, '\u05e7').intern(), decodeString(125, 30, '\u0000').intern());
        }
        int currentState = stateIndex + 119;
        stateCounter = currentState % 128;
        if (currentState % 2 != 0) {
            int i = 42 / 0;
        }
        return newJson;
    }

    // local events for views are registered under "<prefix><separator><eventType>"
    private void dispatchViewEvent(String prefix, String eventType, JSONObject object, View view, Object extra) {
        LocalEvent event = localEvents.get(prefix + decodeString(109, 1, '\u0000').intern() + eventType);
        if (event != null) {
            int currentState = stateIndex + 105;
            stateCounter = currentState % 128;
            int i = currentState % 2;
            event.onEvent(object, view, extra);
            int nextState = stateCounter + 87;
            stateIndex = nextState % 128;
            int i2 = nextState % 2;
        }
    }

    private void dispatchViewEvent(String prefix, String eventType, JSONObject object, View view, Object extra,
            Object activity) {
        LocalEvent event = localEvents.get(prefix + decodeString(109, 1, '\u0000').intern() + eventType);
        if (event != null) {
            int currentState = stateIndex + 65;
            stateCounter = currentState % 128;
            Object[] args;
            if (currentState % 2 == 0) {
                args = new Object[]{view, extra, activity};
            } else {
                args = new Object[4];
                args[0] = view;
                args[1] = extra;
                args[3] = activity;
            }
            event.onEvent(object, args);
            int nextState = stateIndex + 81;
            stateCounter = nextState % 128;
            int i = nextState % 2;
        }
    }

    // Called by the bridge adapters (WindowViewEventRouter, ActivityEventRouter): the event
    // registered under eventName and type gets the view and the extra.
    static void dispatchViewEvent(AbstractAdsHandler handler, String type, String eventName, JSONObject object,
            View view, Object extra) {
        handler.dispatchViewEvent(eventName, type, object, view, extra);
    }

    static void dispatchViewEventWithValue(AbstractAdsHandler handler, String type, String eventName,
            JSONObject object, View view, Object value, Object extra) {
        handler.dispatchViewEvent(eventName, type, object, view, value, extra);
    }

    final class ClickEventHolder<K, T> {
        ClickEventHolder() {
        }

        void process(
                final ViewEventAdapter onShow2, final JSONObject eventData, final View view,
                final Activity activity) {
            runOnConnectorThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    onShow2.onClick(eventData, view, activity);
                }
            });
        }
    }

    final class ConfigEventHolder<K, T> {
        ConfigEventHolder() {
        }

        void process(
                final ViewEventAdapter onShow2, final JSONObject eventData, final View view,
                final Object viewContext, final Activity activity) {
            runOnConnectorThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    onShow2.onLayoutWithExtra(eventData, view, viewContext, activity);
                }
            });
        }
    }

    final class MediaCompletionHolder<K, T> {
        MediaCompletionHolder() {
        }

        void process(
                final ViewEventAdapter onShow2, final JSONObject eventData, final View view,
                final Activity activity) {
            runOnConnectorThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    onShow2.onTouch(eventData, view, activity);
                }
            });
        }
    }

    final class ActivityAdHolder<K, T> {
        ActivityAdHolder() {
        }

        void process(
                final ViewEventAdapter onShow2, final JSONObject eventData, final View view,
                final Object viewContext, final Activity activity) {
            runOnConnectorThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    onShow2.onTouchWithExtra(eventData, view, viewContext, activity);
                }
            });
        }
    }

    final class MediaInfoHolder<K, T> {
        MediaInfoHolder() {
        }

        void process(
                final ViewEventAdapter onShow2, final JSONObject eventData, final View view,
                final Activity activity) {
            runOnConnectorThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    onShow2.onFocus(eventData, view, activity);
                }
            });
        }
    }

    final class TouchEventHolder<K, T> {
        TouchEventHolder() {
        }

        void process(
                final ViewEventAdapter onShow2, final JSONObject eventData, final View view,
                final Activity activity) {
            runOnConnectorThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    onShow2.onScroll(eventData, view, activity);
                }
            });
        }
    }

    final class MediaPreparedHolder<K, T> {
        MediaPreparedHolder() {
        }

        void process(
                final ViewEventAdapter onShow2, final JSONObject eventData, final View view,
                final Object viewContext, final Activity activity) {
            runOnConnectorThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    onShow2.onClickWithExtra(eventData, view, viewContext, activity);
                }
            });
        }
    }

    final class FrameEventHolder<K, T> {
        FrameEventHolder() {
        }

        void process(
                final ViewEventAdapter onShow2, final JSONObject eventData, final View view,
                final Activity activity) {
            runOnConnectorThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    onShow2.onLayout(eventData, view, activity);
                }
            });
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
