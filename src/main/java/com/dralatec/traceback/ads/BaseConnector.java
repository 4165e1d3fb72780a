/*
 * Base for connectors that hold an application context, an IAgent and a list of
 * ConnectorAdListener objects. A WebView script and a JSON config are each taken first from a
 * caller-supplied fallback, then from what the agent returns at once, then from the agent's later
 * callback. Empty values never overwrite. Both values sit in fields guarded by the instance lock,
 * and buildConfig layers the parsed config over the agent's common config. shutdown unregisters
 * and disposes every listener.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.ConnectorAdListener;
import com.dralatec.traceback.IAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseConnector implements TracebackClient {

    public static final String TAG = "DRALATEC " + "DralatecConnectorInternal";
    private static int decodeStep;
    private static int decodeKey;
    private static int decodeOffset;
    private static byte[] decodeBytes;
    private static short[] decodeShorts;
    /**
     * The application context is stored so the connector does not keep the caller's Activity or
     * other short-lived context.
     */
    private Context appContext;
    private IAgent agent;
    private List<ConnectorAdListener> adListeners;
    /**
     * Last non-empty script; read and written only under the instance lock.
     */
    private String cachedJs;
    /**
     * Last successfully parsed config; it starts as an empty object so buildConfig works before
     * any load.
     */
    private JSONObject pendingConfig;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/at;-><clinit>()V");
        // The decode tables are filled only when this check passes.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/at;-><clinit>()V");
            initDecodeTables();
            instance.stopMeasure("Lcom/dralatec/traceback/i/at;-><clinit>()V");
        }
    }

    protected BaseConnector(Context context, IAgent agent) {
        this.appContext = context.getApplicationContext();
        this.agent = agent;
        this.adListeners = new ArrayList<>();
        this.pendingConfig = new JSONObject();
    }

    public Context getContext() {
		return appContext;
	}

    public IAgent getAgent() {
        return agent;
    }

    public void addAdListener(final ConnectorAdListener adListener) {
        adListeners.add(adListener);
    }

    /**
     * 先缓存传入的 js，再用 agent 立即返回的 js 覆盖；agent 异步回调时再次更新缓存并通知所有监听器
     * @param fallbackJs 备用js
     * @param remoteName 远程模板名称
     * @param remoteVersion 远程模板版本
     */
    public void loadWebViewJs(String fallbackJs, String remoteName, String remoteVersion) {
        // The fallback is set first because setCachedJs ignores empty input: if the agent returns
        // nothing now, the fallback stays in place.
        setCachedJs(fallbackJs);

        setCachedJs(getAgent().getWebViewJs(remoteName, remoteVersion, new StringCallback() {
            @Override
            public final void onResult(String js) {
                setCachedJs(js);
                // onJsReady fires only from the asynchronous callback, not for the fallback or the
                // immediate value, and it still fires when the callback's js was empty and left
                // the cache unchanged.
                for (ConnectorAdListener adListener : adListeners) adListener.onJsReady();
            }
        }));
    }

    protected final synchronized String getCachedJs() {
        return cachedJs;
    }

    /**
     * 先解析传入的配置，再解析 agent 立即返回的配置；agent 异步回调时再次解析
     * @param fallbackConfig 备用配置
     * @param remoteName 远程配置名称
     * @param remoteVersion 远程配置版本
     */
    public void loadRemoteConfig(
            String fallbackConfig,
            String remoteName,
            String remoteVersion
    ) {
        // Same layering as loadWebViewJs; empty or invalid text leaves the previous config in
        // place.
        parseConfig(fallbackConfig);

        parseConfig(getAgent().getConfig(remoteName, remoteVersion, new StringCallback() {
            @Override
            public final void onResult(String configStr) {
                parseConfig(configStr);
            }
        }));
    }

    protected final synchronized JSONObject buildConfig() {
        // Synchronized so parseConfig cannot swap pendingConfig while its entries are applied over
        // the agent's common config.
        JSONObject config = getAgent().copyJSONObject(getAgent().getCommonConfig());
        getAgent().copyJSONEntries(config, pendingConfig);
        return config;
    }

    @Override
    public void shutdown() {
        // Each listener is unregistered before it is disposed; the list itself is kept, so a
        // second shutdown calls them again.
        for (ConnectorAdListener adListener : adListeners) {
            adListener.unregisterFromAllEvents();
            adListener.dispose();
        }
    }

    public abstract String getSdkVersion();

    public String getFullSdkVersion() {
        // Defaults to the plain SDK version; subclasses may override it.
        return getSdkVersion();
    }

    public List<String> getAdFields() {
        // Returns a new empty list on each call.
        return new ArrayList<String>(0);
    }

    private synchronized void setCachedJs(String js) {
        if (TextUtils.isEmpty(js)) return;
        cachedJs = js;
    }

    /**
     * On bad JSON the error goes to TraceLogger and pendingConfig keeps its previous value.
     */
    private synchronized void parseConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) return;
        try {
            pendingConfig = new JSONObject(configStr);
        } catch (JSONException e) {
            TraceLogger.logError(decodeString(687243205, 1034761601, (byte) 76, (short) -101, -2).intern(),
                    decodeString(687243235, 1034761587, (byte) -14, (short) 28, -2).intern(), e, false);
        }
    }

    /**
     * Rebuilds a string: the first character is key + decodeKey, and each later one adds (table
     * entry + DK2) ^ DK1 to the previous character, with char wrap-around, reading the table
     * backwards.
     */
    private static String decodeString(int offset, int key, byte DK1, short DK2, int step){
        StringBuilder builder = new StringBuilder();
        int length = step + decodeStep;
        boolean lengthFromTable = length == -1;

        // 长度为 -1 时从表中读取实际长度
        if (lengthFromTable) {
            // With decodeStep 1, the callers' step of -2 gives -1, so the length is the table byte
            // at offset + decodeOffset plus 1; the two calls here use indices 0 and 30.
            length = decodeBytes != null ?
                    (byte) (decodeBytes[offset + decodeOffset] + decodeStep) :
                    (short) (decodeShorts[offset + decodeOffset] + decodeStep);
        }

        if (length <= 0) {
            return builder.toString();
        }

        // The pointer starts at index + length - 1 and walks down to index + 1, so the length byte
        // itself is never used as a character step.
        int codePointer = offset + length - 2 + decodeOffset + (lengthFromTable ? 1 : 0);
        char xorCode_0 = (char) (key + decodeKey);
        builder.append(xorCode_0);

        for (int i = 1; i < length; i++) {
            if (decodeBytes != null) {
                xorCode_0 += (byte) (decodeBytes[codePointer] + DK2) ^ DK1;
            } else {
                xorCode_0 += (short) (decodeShorts[codePointer] + DK2) ^ DK1;
            }
            codePointer--;
            builder.append(xorCode_0);
        }

        return builder.toString();
    }

    /**
     * Run from the static initializer; decodeOffset turns the offsets passed to decodeString into
     * table indices.
     */
    static void initDecodeTables() {
        decodeBytes = new byte[]{29, -84, 36, 21, -90, 34, -81, -50, 0, -76, 28, -62, 23, 32, -79, 24, -59, 19, 30, 24, 23, -79,
                -75, -28, -8, 30, 24, 23, -79, 21, 32, -15, -14, -33, -100, 47, -16, -43, -18, -15, -30, -107, 45, -25,
                -37, -44, -34, -27, -124, 47, -17, -37, -21, -59, -14, -27, -31, -107, 64, -43, -13, -42, -61};
        decodeKey = -1034761518;
        decodeStep = 1;
        decodeOffset = -687243205;
    }

}
