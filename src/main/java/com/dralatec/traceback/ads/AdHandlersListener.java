package com.dralatec.traceback.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.ConnectorAdListener;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.DralatecConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up the activity, view and window ad handlers described by a connector's configuration.
 */
public final class AdHandlersListener extends ConnectorAdListener {
    // Flow counters, updated on most calls
    static int flowIndex = 1;
    static int flowIndexAlt;

    private ScopeChain config;
    private JsFunctionDispatcher storage;

    private WebBridge adNetworkHub;
    private MessageSink callback;
    VariableScope jsonStore;
    private AppStateListener adObserver = null;
    private ActivityWatcher viewAdsSource;
    static void initKeys() {
        keyChars = new char[]{};
        keyMask = -1377685874530895077L;
    }
    protected AdHandlersListener(DralatecConnector connector, JsFunctionDispatcher storage,
                                 WebBridge adNetworkHub, ScopeChain config, VariableScope staticJsonStore) {
        super(connector);
        this.config = config;
        jsonStore = new VariableScope(new HashMap<String, Object>(), staticJsonStore, true);
        jsonStore.defineVariables(this.config.collectNames());
        jsonStore.setVariable(decodeString(12, '\0', 0).intern(), adNetworkHub);
        this.storage = storage;
        this.adNetworkHub = adNetworkHub;
        this.callback = new CallbackBridge(this);
        this.showAdUnit(decodeString(27, '\0', 12).intern(), false, false, new ArrayList<Object>());
    }
    public final ScopeChain getConfig() {
        int step = flowIndex + 11;
        flowIndexAlt = step % 128;
        ScopeChain config = this.config;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int after = flowIndexAlt + 47;
        flowIndex = after % 128;
        int afterParity = after % 2;
        return config;
    }
    public final WebBridge getAdNetworkHub() {
        int step = flowIndex + 75;
        flowIndexAlt = step % 128;
        int parity = step % 2;
        WebBridge adAdapter = this.adNetworkHub;
        int after = flowIndex + 99;
        flowIndexAlt = after % 128;
        int afterParity = after % 2;
        return adAdapter;
    }
    public final JsFunctionDispatcher getStorage() {
        int step = flowIndexAlt + 33;
        flowIndex = step % 128;
        JsFunctionDispatcher storage = this.storage;
        if (step % 2 == 0) {
            int zero = 57 / 0;
        }
        int after = flowIndexAlt + 59;
        flowIndex = after % 128;
        int afterParity = after % 2;
        return storage;
    }
    public final MessageSink getCallback() {
        int step = flowIndexAlt + 15;
        flowIndex = step % 128;
        int parity = step % 2;
        MessageSink callbackContext = this.callback;
        int after = flowIndex + 31;
        flowIndexAlt = after % 128;
        int afterParity = after % 2;
        return callbackContext;
    }
    public final String getLogTag() {
        String tag = new StringBuilder().append(getConnector().getTag())
                .append(decodeString(1, '\0', 39).intern()).append(this.config.getName()).toString();
        int step = flowIndexAlt + 85;
        flowIndex = step % 128;
        int parity = step % 2;
        return tag;
    }
    public final MessageTemplate findAd(String name) {
        int step = flowIndexAlt + 119;
        flowIndex = step % 128;
        int parity = step % 2;
        if (name == null) {
            return null;
        }
        int next = flowIndex + 5;
        flowIndexAlt = next % 128;
        int nextParity = next % 2;
        MessageTemplate template = this.config.findAction(name);
        int after = flowIndex + 21;
        flowIndexAlt = after % 128;
        if (after % 2 != 0) {
            ((AdHandlersListener) null).superHashCode();
        }
        return template;
    }
    @Override
    public final void refreshAds() {
        postOnConnectorThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                for (ConfigEntry2 value : AdHandlersListener.this.getConfig().collectRules()) {
                    int step = flowIndex + 113;
                    flowIndexAlt = step % 128;
                    int parity = step % 2;
                    String kind = value.getName();
                    int handlerType;
                    switch (kind.hashCode()) {
                        case -1825565413:
                            if (kind.equals(decodeString(17, '\0', 106).intern())) {
                                handlerType = 3;
                                break;
                            }
                            handlerType = -1;
                            break;
                        case -1655966961:
                            if (kind.equals(decodeString(8, '\u4c97', 88).intern())) {
                                handlerType = 0;
                                break;
                            }
                            handlerType = -1;
                            break;
                        case -787751952:
                            if (kind.equals(decodeString(6, '\0', 100).intern())) {
                                handlerType = 2;
                                break;
                            }
                            handlerType = -1;
                            break;
                        case 3619493: {
                            if (!kind.equals(decodeString(4, '\u9cf1', 96).intern())) {
                                handlerType = -1;
                                break;
                            }
                            int matched = flowIndexAlt + 19;
                            flowIndex = matched % 128;
                            int matchedParity = matched % 2;
                            handlerType = 1;
                            break;
                        }
                        case 1144592183:
                            if (kind.equals(decodeString(8, '\0', 123).intern())) {
                                handlerType = 4;
                                break;
                            }
                            handlerType = -1;
                            break;
                        default:
                            handlerType = -1;
                            break;
                    }
                    switch (handlerType) {
                        case 0:
                            JSONObject injectWebViewJs = AdHandlersListener.this.injectWebViewJs(value.getRaw());
                            if (injectWebViewJs == null) {
                                continue;
                            }
                            AdHandlersListener.this.setupActivityAdHandler(injectWebViewJs, new WebViewActionHandler(AdHandlersListener.this, false), new WebViewActionHandler(AdHandlersListener.this, true));
                            continue;
                        case 1:
                            JSONObject injectWebViewJs2 = AdHandlersListener.this.injectWebViewJs(value.getRaw());
                            if (injectWebViewJs2 == null) {
                                continue;
                            }
                            String name = value.getKind();
                            ViewEventHandler viewEventHandler = new ViewEventHandler(AdHandlersListener.this, true);
                            ViewEventHandler viewEventHandler2 = new ViewEventHandler(AdHandlersListener.this, false);
                            if (TextUtils.isEmpty(name)) {
                                AdHandlersListener.this.setupViewAdsHandler(injectWebViewJs2, viewEventHandler2, viewEventHandler);
                                continue;
                            }
                            int lookup = flowIndexAlt + 49;
                            flowIndex = lookup % 128;
                            if (lookup % 2 == 0) {
                                int zero = 86 / 0;
                            }
                            MessageTemplate template = name != null
                                    ? AdHandlersListener.this.config.findAction(name) : null;
                            if (template != null) {
                                AdHandlersListener.this.setupViewAdsHandler(injectWebViewJs2, viewEventHandler2, viewEventHandler, new TemplateViewFilter(AdHandlersListener.this, template));
                            } else {
                                TraceLog.logError(AdHandlersListener.this.getLogTag(), new StringBuilder().append(decodeString(22, '\uc5a3', 131).intern())
                                        .append(name).append(decodeString(10,
                                                '\0', 153).intern()).toString(), null);
                            }
                            continue;
                        case 2:
                            JSONObject injectWebViewJs3 = AdHandlersListener.this.injectWebViewJs(value.getRaw());
                            if (injectWebViewJs3 == null) {
                                continue;
                            }
                            AdHandlersListener.this.setupWindowViewAdHandler(injectWebViewJs3, new WindowViewActionHandler(AdHandlersListener.this, false), new WindowViewActionHandler(AdHandlersListener.this, true));
                            continue;
                        case 3:
                            if (AdHandlersListener.this.adObserver == null) {
                                List<String> resolveClassNames = AdHandlersListener.this.resolveClassNames(value.getValues());
                                AdHandlersListener.this.adObserver = new ActivityLifecycleListener(AdHandlersListener.this, resolveClassNames);
                                LifecycleTracker.getInstance().addListener(AdHandlersListener.this.adObserver);
                            }
                            continue;
                        case 4:
                            ActivityStateListener stateListener = new ActivityStateListener(AdHandlersListener.this, AdHandlersListener.this.resolveClassNames(value.getValues()));
                            AdHandlersListener.this.viewAdsSource = new ActivityWatcher(stateListener);
                            continue;
                        default:
                            break;
                    }
                }
            }
        });
        int step = flowIndexAlt + 91;
        flowIndex = step % 128;
        int parity = step % 2;
    }
    @Override
    public final JSONObject prepareJson(JSONObject jSONObject) {
        int step = flowIndexAlt + 75;
        flowIndex = step % 128;
        int parity = step % 2;
        JSONObject prepareJson = super.prepareJson(jSONObject);
        try {
            prepareJson.put(JsonKeys.TARGET_KEY, prepareJson.remove(JsonKeys.SOURCE_KEY));
            if (parity == 0) {
                int length = ((Object[]) null).length;
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(23, '\0', 40).intern(), decodeString(25, '\0', 63).intern(), e);
        }
        int after = flowIndexAlt + 57;
        flowIndex = after % 128;
        if (after % 2 == 0) {
            ((AdHandlersListener) null).superHashCode();
        }
        return prepareJson;
    }
    @Override
    public final void releaseHandlers() {
        int step = flowIndexAlt + 111;
        flowIndex = step % 128;
        int parity = step % 2;
        clearActivityAdHandlers();
        clearViewAdsHandlers();
        clearWindowViewAdHandlers();
        if (adObserver != null) {
            int next = flowIndex + 23;
            flowIndexAlt = next % 128;
            int nextParity = next % 2;
            LifecycleTracker.getInstance().removeListener(adObserver);
            adObserver = null;
        }
        if (viewAdsSource != null) {
            int next = flowIndexAlt + 65;
            flowIndex = next % 128;
            viewAdsSource.stop();
            viewAdsSource = null;
            if (next % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }
    }
    private JSONObject injectWebViewJs(JSONObject jSONObject) {
        String optString = jSONObject.optString(decodeString(8, '\u6969', 163).intern());
        jSONObject.remove(decodeString(8, '\u6969', 163).intern());
        if (jSONObject.optBoolean(decodeString(8, '\0', 171).intern()) && !TextUtils.isEmpty(getWebViewJs())) {
            jSONObject.remove(decodeString(8, '\0', 171).intern());
            try {
                jSONObject.put(decodeString(10, '\0', 179).intern(),
                        new StringBuilder().append(optString).append(getWebViewJs()).toString());
                int step = flowIndex + 3;
                flowIndexAlt = step % 128;
                int parity = step % 2;
            } catch (JSONException e) {
                // the script is left out
            }
        }

        Iterator<String> iterator = jSONObject.keys();
        while (iterator.hasNext()) {
            int step = flowIndexAlt + 23;
            flowIndex = step % 128;
            boolean replaceClassKey = replaceClassKey(jSONObject, iterator.next());
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (replaceClassKey) {
                continue;
            }
            // a required class is missing, so the whole handler is skipped
            int after = flowIndexAlt + 99;
            flowIndex = after % 128;
            int afterParity = after % 2;
            return null;
        }
        return jSONObject;
    }
    private boolean replaceClassKey(JSONObject json, String key) {
        int step = flowIndex + 53;
        flowIndexAlt = step % 128;
        String oldValue = json.optString(key);
        boolean hasSuffix;
        if (step % 2 != 0) {
            hasSuffix = oldValue.endsWith(decodeString(63, '\u2762', 29647).intern());
        } else {
            hasSuffix = oldValue.endsWith(decodeString(6, '\u2762', 231).intern());
        }
        if (hasSuffix) {
            String newValue = this.findClassName(oldValue);
            if (newValue == null) {
                TraceLog.logInfo(getLogTag(),
                        new StringBuilder().append(decodeString(6, '\0', 189).intern()).append(oldValue)
                                .append(decodeString(36, '\0', 195).intern()).toString());
                return false;
            }
            int next = flowIndex + 65;
            flowIndexAlt = next % 128;
            int nextParity = next % 2;
            try {
                json.put(key, newValue);
                if (nextParity != 0) {
                    int length = ((Object[]) null).length;
                }
            } catch (JSONException e) {
                // the old value is kept
            }
        }
        int after = flowIndex + 31;
        flowIndexAlt = after % 128;
        int afterParity = after % 2;
        return true;
    }

    private List<String> resolveClassNames(List<String> list) {
        List<String> arrayList = new ArrayList<>();
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            int step = flowIndex + 69;
            flowIndexAlt = step % 128;
            int parity = step % 2;
            String next = it.next();
            if (next.endsWith(decodeString(6, '\u2762', 231).intern())) {
                String findClassName = findClassName(next);
                if (findClassName != null) {
                    arrayList.add(findClassName);
                    int added = flowIndex + 37;
                    flowIndexAlt = added % 128;
                }
                continue;
            }
            arrayList.add(next);
        }
        return arrayList;
    }

    private String findClassName(String str) {
        Class findClass = this.adNetworkHub.findClass(Timestamps.removeSuffix(str, decodeString(6, '\u2762', 231).intern()));
        if (findClass == null) {
            int step = flowIndex + 3;
            flowIndexAlt = step % 128;
            int parity = step % 2;
            return null;
        }
        int step = flowIndex + 111;
        flowIndexAlt = step % 128;
        String name = findClass.getName();
        if (step % 2 != 0) {
            int zero = 64 / 0;
        }
        return name;
    }

    final void showAdUnit(String id, boolean enabled, boolean active, List<Object> list) {
        try {
            SettingsEntry byId = this.config.findField(id);
            if (byId == null) {
                return;
            }
            int step = flowIndex + 57;
            flowIndexAlt = step % 128;
            int parity = step % 2;
            MessageTemplate findAction = this.config.findAction(byId.getLabel());
            if (parity != 0) {
                int zero = 51 / 0;
            }
            if (findAction == null) {
                TraceLog.logError(getLogTag(),
                        new StringBuilder().append(decodeString(22, '\uc5a3', 131).intern()).append(byId.getLabel()).append(decodeString(10, '\0', 153).intern()).toString(), null);
                return;
            }
            if (enabled != byId.isEnabled()) {
                return;
            }
            int next = flowIndexAlt + 119;
            flowIndex = next % 128;
            int nextParity = next % 2;
            if (active != byId.isActive()) {
                return;
            }
            if (TracebackImpl.getInstance().isMetricsEnabled()) {
                TraceLog.logInfo(getLogTag(), id);
            }
            findAction.render(this.jsonStore, this, list);
            int after = flowIndexAlt + 77;
            flowIndex = after % 128;
            int afterParity = after % 2;
        } catch (Throwable th) {
            TraceLog.logError(getLogTag(), new StringBuilder().append(decodeString(21, '\uc26f', 237).intern()).append(id).toString(), th);
        }
    }

    static boolean isActivityAllowed(Activity activity, List<String> names) {
        if (!names.isEmpty() && !names.contains(activity.getClass().getName())) {
            int step = flowIndex + 113;
            flowIndexAlt = step % 128;
            if (step % 2 != 0) {
                int zero = 6 / 0;
            }
            return false;
        }
        int step = flowIndex + 29;
        flowIndexAlt = step % 128;
        int parity = step % 2;
        return true;
    }

    private static String decodeString(int length, char key, int offset) {
        if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
        int step = flowIndex + 121;
        flowIndexAlt = step % 128;
        char[] keys;
        int i;
        if (step % 2 == 0) {
            keys = new char[length];
            i = 0;
        } else {
            keys = new char[length];
            i = 1;
        }
        int next = flowIndexAlt + 39;
        flowIndex = next % 128;
        int nextParity = next % 2;
        for (; i < length; i++) {
            keys[i] = (char) ((keyChars[offset + i] ^ (i * keyMask)) ^ key);
        }
        String decoded = new String(keys);
        int after = flowIndex + 81;
        flowIndexAlt = after % 128;
        if (after % 2 != 0) {
            int zero = 51 / 0;
        }
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    private static char[] keyChars;
    private static long keyMask;
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cq;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cq;-><clinit>()V");
            initKeys();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cq;-><clinit>()V");
        }
    }
}
