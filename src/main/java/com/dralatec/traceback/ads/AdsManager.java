/*
 * Coordinates a set of per-network connector clients around one agent object. The constructor
 * builds an AgentImpl and registers an event handler that can answer with the cached JSON. start
 * posts a one-time InitTask to the main thread. The static helpers below it load connectors by
 * class name, request per-provider scripts, start clients with AdRunners and remove them, each
 * handing the actual work to task objects posted to the main or worker thread. The agents list,
 * the two caches and the runner map are shared with those tasks through synchronized getters and
 * static accessors. shutdown clears the listeners and stops the clients on the agent's connector
 * handler.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.ConnectorStatusListener;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.DralatecAdsCustomData;
import com.dralatec.traceback.DralatecTraceback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdsManager {
    /**
     * Built in the constructor; it supplies the event sender, the connector handler and script
     * fetching, and it is shut down last in shutdown.
     */
    IAgent agent;
    /**
     * Set on the first start call while the monitor is held, so later calls skip InitTask and only
     * re-run their callback.
     */
    private boolean started = false;
    /**
     * Live list of loaded connectors; shutdown and removeAgents iterate over copies of it, and
     * after shutdown's posted task runs it is null.
     */
    private List<TracebackClient> agents = new ArrayList<>();
    private List<NetworkInfo2> adItems = new ArrayList<>();
    /**
     * Keyed by network id; buildJsonCache nests every entry under a single outer key.
     */
    private Map<String, JSONObject> jsonCache = new HashMap<>();
    private Map<String, String> stringCache = new HashMap<>();
    /**
     * Insertion-ordered; startClient stores one runner per network name, and a second start for
     * the same name replaces the first runner.
     */
    private Map<String, AdRunner> runners = new LinkedHashMap<>();
    ConnectorStatusListener connectorStatusListener;
    DralatecAdsCustomData adsCustomData;
    /**
     * Overwritten by the constructor's devMode argument, so the initial true lasts only until
     * construction finishes.
     */
    private boolean testMode = true;
    AdsStore store = new AdsStore();
    AdsRegistry registry = AdsRegistry.getInstance();
    /**
     * Replaced as a whole through replaceNetworks, not edited in place by the code shown.
     */
    List<String> networks = new ArrayList<>();
    /**
     * Read by mapNetworks to translate incoming names; names without an entry are dropped there.
     */
    Map<String, String> networkMapping = new HashMap<>();
    // Rolling counters that steer the guard branches below.
    static int sequenceNumber = 1;
    static int sequenceAlt;
    /**
     * Set by initStatics and mixed into every decoded character.
     */
    private static long decodeSeed;
    private static char[] encodedChars;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ap;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ap;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ap;-><clinit>()V");
        }
    }

    /**
     * Static accessors like this one let the task classes, which receive the manager as an
     * argument, read or replace its fields; every one also advances the rolling counters before
     * returning.
     */
    static AdsStore accessStore(AdsManager manager) {
        int i = sequenceNumber + 45;
        sequenceAlt = i % 128;
        AdsStore store = manager.store;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return store;
    }

    static List<NetworkInfo2> accessAdItems(AdsManager manager) {
        int i = sequenceAlt + 73;
        sequenceNumber = i % 128;
        // Goes through the synchronized getter, unlike accessStore, so the read happens under the
        // manager's monitor.
        List<NetworkInfo2> list = manager.getAdItems();
        int j = sequenceAlt + 81;
        sequenceNumber = j % 128;
        if (j % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return list;
    }

    static DralatecAdsCustomData accessCustomData(AdsManager manager) {
        int i = sequenceAlt + 85;
        sequenceNumber = i % 128;
        DralatecAdsCustomData data = manager.adsCustomData;
        if (i % 2 == 0) {
            int zero = 75 / 0;
        }
        int j = sequenceNumber + 13;
        sequenceAlt = j % 128;
        if (j % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return data;
    }

    static AdsRegistry accessRegistry(AdsManager manager) {
        int i = sequenceNumber + 85;
        sequenceAlt = i % 128;
        AdsRegistry registry = manager.registry;
        int j = sequenceNumber + 19;
        sequenceAlt = j % 128;
        return registry;
    }

    static Map<String, String> accessNetworkMapping(AdsManager manager) {
        int i = sequenceAlt + 77;
        sequenceNumber = i % 128;
        Map<String, String> map = manager.networkMapping;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return map;
    }

    static ConnectorStatusListener accessStatusListener(AdsManager manager) {
        int i = sequenceAlt + 93;
        sequenceNumber = i % 128;
        ConnectorStatusListener listener = manager.connectorStatusListener;
        if (i % 2 == 0) {
            int zero = 18 / 0;
        }
        int j = sequenceAlt + 93;
        sequenceNumber = j % 128;
        if (j % 2 == 0) {
            int zero = 58 / 0;
        }
        return listener;
    }

    static Map<String, AdRunner> accessRunners(AdsManager manager) {
        int i = sequenceAlt + 121;
        sequenceNumber = i % 128;
        Map<String, AdRunner> map = manager.getRunners();
        int j = sequenceNumber + 31;
        sequenceAlt = j % 128;
        return map;
    }

    static Map<String, JSONObject> accessJsonCache(AdsManager manager) {
        int i = sequenceNumber + 3;
        sequenceAlt = i % 128;
        Map<String, JSONObject> map = manager.getJsonCache();
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return map;
    }

    static Map<String, String> accessStringCache(AdsManager manager) {
        int i = sequenceAlt + 89;
        sequenceNumber = i % 128;
        Map<String, String> map = manager.getStringCache();
        int j = sequenceAlt + 107;
        sequenceNumber = j % 128;
        if (j % 2 == 0) {
            ((AdsManager) null).superHashCode();
        }
        return map;
    }

    static List<String> accessNetworks(AdsManager manager) {
        int i = sequenceNumber + 11;
        sequenceAlt = i % 128;
        List<String> list = manager.networks;
        int j = sequenceAlt + 11;
        sequenceNumber = j % 128;
        return list;
    }

    static JSONObject accessAgentJson(TracebackClient client) {
        int i = sequenceAlt + 49;
        sequenceNumber = i % 128;
        JSONObject json = agentToJson(client);
        int j = sequenceAlt + 51;
        sequenceNumber = j % 128;
        return json;
    }

    static IAgent accessAgent(AdsManager manager) {
        int i = sequenceNumber + 121;
        sequenceAlt = i % 128;
        IAgent agent = manager.agent;
        int j = sequenceAlt + 115;
        sequenceNumber = j % 128;
        if (j % 2 == 0) {
            ((AdsManager) null).superHashCode();
        }
        return agent;
    }

    /**
     * Drops the agents list and always returns null; shutdown's task calls it only after the list
     * has been cleared.
     */
    static List releaseAgents(AdsManager manager) {
        int i = sequenceNumber + 105;
        sequenceAlt = i % 128;
        manager.agents = null;
        if (i % 2 != 0) {
            ((AdsManager) null).superHashCode();
        }
        int j = sequenceNumber + 33;
        sequenceAlt = j % 128;
        if (j % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return null;
    }

    static List<TracebackClient> accessAgents(AdsManager manager) {
        int i = sequenceAlt + 23;
        sequenceNumber = i % 128;
        List<TracebackClient> list = manager.getAgents();
        int j = sequenceNumber + 21;
        sequenceAlt = j % 128;
        return list;
    }

    /**
     * Returns the same list it stores, so callers can chain on the new value.
     */
    static List<String> replaceNetworks(AdsManager manager, List<String> list) {
        int i = sequenceNumber + 113;
        sequenceAlt = i % 128;
        manager.networks = list;
        if (i % 2 != 0) {
            ((AdsManager) null).superHashCode();
        }
        int j = sequenceAlt + 49;
        sequenceNumber = j % 128;
        return list;
    }

    /**
     * devMode is stored only after the event handler is registered, which does not depend on it.
     */
    public AdsManager(Context context, ResourceLoader resourceLoader, EventTracker eventTracker, boolean devMode) {
        this.agent = new AgentImpl(context, resourceLoader, eventTracker);
        // The anonymous handler keeps its own counters and character table, separate from the
        // manager's statics.
        this.agent.getAdEventSender().addListener(new AdEventHandler2() {
            private static int sequenceNumber = 1;
            private static long decodeSeed;
            private static int sequenceAlt;
            private static char[] encodedChars;

            static {
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ap$2;-><clinit>()V");
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ap$2;-><clinit>()V");
                    initStatics();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/ap$2;-><clinit>()V");
                }
            }

            @Override
            public final JSONObject handleEvent(String eventName, JSONObject payload) {
                int i = sequenceAlt + 119;
                sequenceNumber = i % 128;
                // The counter's parity chooses which of two table entries the event name is
                // compared with.
                boolean matches = i % 2 != 0
                        ? eventName.equals(decodeString(0, 8, '\u8c16').intern())
                        : eventName.equals(decodeString(1, 64, '\u8c16').intern());
                if (matches) {
                    int j = sequenceAlt + 33;
                    sequenceNumber = j % 128;
                    JSONObject result = AdsManager.this.buildJsonCache();
                    if (j % 2 == 0) {
                        int zero = 44 / 0;
                    }
                    return result;
                }
                return null;
            }

            // Decodes an entry of the encoded character table.
            private static String decodeString(int length, int key, char seed) {
                if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
                int i = sequenceAlt + 111;
                sequenceNumber = i % 128;
                // The second argument sets the output length; the first is the start offset into
                // the table.
                char[] chars = new char[key];
                int index = 0;
                while (index < key) {
                    int step = sequenceNumber + 109;
                    sequenceAlt = step % 128;
                    if (step % 2 == 0) {
                        // Each output character is the table character at offset plus index, XORed
                        // with index times decodeSeed and with the seed argument, then narrowed to
                        // char.
                        chars[index] = (char) (int) (encodedChars[length + index] ^ index * decodeSeed ^ seed);
                        index++;
                        continue;
                    }
                    chars[index] = (char) (int) ((encodedChars[length << index] + (index - decodeSeed)) * seed);
                    index += 71;
                }
                return new String(chars);
            }

            // Called once from this class's static block; it fills the table and seed that
            // decodeString reads.
            static void initStatics() {
                encodedChars = new char[]{};
                decodeSeed = -4628271314243796794L;
            }
        });
        this.testMode = devMode;
    }

    /**
     * Synchronized so that two concurrent first calls cannot both post an InitTask.
     */
    public final synchronized void start(Context context, Runnable onLoadedCallback) {
        if (!this.started) {
            LogUtils.ExtLogInfo(decodeString(91, 16, '\u29dc').intern(), decodeString(107, 48, '\u53ba').intern());
            // The callback goes to InitTask rather than being run here; started is set only after
            // the task is posted.
            MainHandler.runOnMainThread(new InitTask(this, context, onLoadedCallback));
            this.started = true;
            int i = sequenceAlt + 3;
            sequenceNumber = i % 128;
            return;
        }
        // Later calls do no loading and just run the caller's callback on the main thread.
        MainHandler.runOnMainThread(new SafeRunnable() {
            @Override
            public final void safeRun() {
                onLoadedCallback.run();
            }
        });
        int i = sequenceNumber + 51;
        sequenceAlt = i % 128;
        if (i % 2 != 0) {
            int zero = 94 / 0;
        }
    }

    public final void addAdListener(AdListener listener) {
        int i = sequenceAlt + 99;
        sequenceNumber = i % 128;
        // Forwards to the agent's event sender; this class keeps no listener of its own.
        this.agent.getAdEventSender().setAdListener(listener);
        int j = sequenceNumber + 69;
        sequenceAlt = j % 128;
        if (j % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final AdEventHandler getAdEventSender() {
        int i = sequenceAlt + 123;
        sequenceNumber = i % 128;
        AdEventHandler sender = this.agent.getAdEventSender();
        if (i % 2 == 0) {
            ((AdsManager) null).superHashCode();
        }
        int j = sequenceAlt + 37;
        sequenceNumber = j % 128;
        return sender;
    }

    public final synchronized void shutdown() {
        // The listener and custom data are cleared at once, before any client has stopped.
        this.connectorStatusListener = null;
        this.adsCustomData = null;
        // The client work is posted to the connector handler; agent.shutdown below is called on
        // this thread right after posting.
        this.agent.getConnectorHandler().post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                // Iterates over a copy, so client.shutdown cannot disturb the loop through the
                // live list.
                for (TracebackClient client : copyAgents(AdsManager.this)) {
                    client.shutdown();
                }
                // The list is cleared and then released, so getAgents returns null from then on.
                accessAgents(AdsManager.this).clear();
                releaseAgents(AdsManager.this);
            }
        });
        this.agent.shutdown();
        int i = sequenceNumber + 59;
        sequenceAlt = i % 128;
    }

    /**
     * Builds an object with one outer key whose value maps every network id to its cached JSON;
     * for example a cache of a and b yields the outer key holding a and b.
     */
    public final JSONObject buildJsonCache() {
        JSONObject j = new JSONObject();
        JSONObject ad = new JSONObject();
        try {
            // Loops over a copied key set rather than over the live map's key view.
            for (String networkId : new HashSet<>(getJsonCache().keySet())) {
                int i = sequenceAlt + 79;
                sequenceNumber = i % 128;
                ad.put(networkId, getJsonCache().get(networkId));
                if (i % 2 == 0) {
                    int zero = 89 / 0;
                }
                int k = sequenceAlt + 81;
                sequenceNumber = k % 128;
            }
            j.put(decodeString(0, 4, '\0').intern(), ad);
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(4, 23, '\u289a').intern(), decodeString(27, 31, '\u2508').intern(), e);
        }
        return j;
    }

    /**
     * Same shape as buildJsonCache, but over the string cache and under a different outer key.
     */
    public final JSONObject buildStringCacheJson() {
        JSONObject j = new JSONObject();
        JSONObject ad = new JSONObject();
        try {
            for (String networkId : new HashSet<>(getStringCache().keySet())) {
                int i = sequenceNumber + 69;
                sequenceAlt = i % 128;
                ad.put(networkId, getStringCache().get(networkId));
                if (i % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
            }
            j.put(decodeString(58, 4, '\0').intern(), ad);
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(4, 23, '\u289a').intern(), decodeString(62, 29, '\0').intern(), e);
        }
        int i = sequenceAlt + 97;
        sequenceNumber = i % 128;
        return j;
    }

    /**
     * Web connectors report their version under WEB_CLIENT_VERSION and all others under
     * CLIENT_VERSION; the device id goes under DEVICE_ID for both.
     */
    private static JSONObject agentToJson(TracebackClient agent) {
        JSONObject j = new JSONObject();
        try {
            String v = agent.getVersion();
            if (!(agent instanceof WebConnector)) {
                j.put(JsonKeys.CLIENT_VERSION, v);
            } else {
                int i = sequenceNumber + 75;
                sequenceAlt = i % 128;
                j.put(JsonKeys.WEB_CLIENT_VERSION, v);
            }
            j.put(JsonKeys.DEVICE_ID, agent.getDeviceId());
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(4, 23, '\u289a').intern(), decodeString(179, 37, '\0').intern(), e);
            return j;
        }
        int i = sequenceAlt + 43;
        sequenceNumber = i % 128;
        return j;
    }

    /**
     * These getters return the live collections, not copies, so callers such as removeAgents and
     * startClient change the manager's state through them.
     */
    final synchronized List<TracebackClient> getAgents() {
        int i = sequenceNumber + 65;
        sequenceAlt = i % 128;
        List<TracebackClient> list = this.agents;
        int j = sequenceNumber + 53;
        sequenceAlt = j % 128;
        return list;
    }

    final synchronized List<NetworkInfo2> getAdItems() {
        int i = sequenceAlt + 23;
        sequenceNumber = i % 128;
        List<NetworkInfo2> list = this.adItems;
        int j = sequenceAlt + 9;
        sequenceNumber = j % 128;
        if (j % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return list;
    }

    final synchronized Map<String, JSONObject> getJsonCache() {
        int i = sequenceNumber + 37;
        sequenceAlt = i % 128;
        Map<String, JSONObject> map = this.jsonCache;
        int j = sequenceNumber + 83;
        sequenceAlt = j % 128;
        if (j % 2 != 0) {
            ((AdsManager) null).superHashCode();
        }
        return map;
    }

    final synchronized Map<String, String> getStringCache() {
        int i = sequenceAlt + 37;
        sequenceNumber = i % 128;
        Map<String, String> map = this.stringCache;
        if (i % 2 == 0) {
            int zero = 88 / 0;
        }
        int j = sequenceAlt + 31;
        sequenceNumber = j % 128;
        if (j % 2 == 0) {
            ((AdsManager) null).superHashCode();
        }
        return map;
    }

    final synchronized Map<String, AdRunner> getRunners() {
        int i = sequenceNumber + 85;
        sequenceAlt = i % 128;
        Map<String, AdRunner> map = this.runners;
        int j = sequenceAlt + 33;
        sequenceNumber = j % 128;
        return map;
    }

    public final void setConnectorStatusListener(ConnectorStatusListener listener) {
        int i = sequenceNumber + 31;
        sequenceAlt = i % 128;
        this.connectorStatusListener = listener;
        if (i % 2 != 0) {
            ((AdsManager) null).superHashCode();
        }
    }

    public final void setAdsCustomData(DralatecAdsCustomData newAdsCustomData) {
        int i = sequenceNumber + 105;
        sequenceAlt = i % 128;
        this.adsCustomData = newAdsCustomData;
        int j = sequenceNumber + 85;
        sequenceAlt = j % 128;
        if (j % 2 != 0) {
            int zero = 67 / 0;
        }
    }

    /**
     * A fresh list holding the current agents, so the caller may iterate while the live list
     * changes.
     */
    static List<TracebackClient> copyAgents(AdsManager manager) {
        List<TracebackClient> list = new ArrayList<>(manager.getAgents());
        int i = sequenceAlt + 55;
        sequenceNumber = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return list;
    }

    /**
     * The names are copied first, so the loop is not affected if the caller changes the list.
     */
    static void loadConnectors(AdsManager manager, Context context, List list, List<String> networkNames, Runnable onLoaded) {
        Iterator<String> iterator = new ArrayList<>(networkNames).iterator();
        int i = sequenceAlt + 81;
        sequenceNumber = i % 128;
        while (iterator.hasNext()) {
            String networkName = iterator.next();
            // Connector class name: <sdk package><prefix><lowercase name><suffix><name>
            String className = new StringBuilder().append(DralatecTraceback.class.getPackage().getName())
                    .append(decodeString(155, 14, '\0').intern()).append(networkName.toLowerCase(Locale.ROOT))
                    .append(decodeString(169, 10, '\0').intern()).append(networkName).toString();
            // One AgentLoadTask per name goes to the worker thread.
            MainHandler.postToWorker(new AgentLoadTask(manager, className, context, list, networkName));
        }
        // DispatchTask is posted after every load task of this call.
        MainHandler.postToWorker(new DispatchTask(manager, onLoaded));
        int k = sequenceAlt + 33;
        sequenceNumber = k % 128;
    }

    /**
     * Keeps input order and duplicates; for names A, B, C with mapping A to x and C to y the
     * result is x, y.
     */
    static List<String> mapNetworks(AdsManager manager, List<String> names) {
        List<String> mapped = new ArrayList<>();
        int i = sequenceAlt + 43;
        sequenceNumber = i % 128;
        for (String name : names) {
            String value = manager.networkMapping.get(name);
            if (value == null) {
                continue;
            }
            int k = sequenceNumber + 87;
            sequenceAlt = k % 128;
            mapped.add(value);
        }
        return mapped;
    }

    /**
     * Two passes: matches are collected from a snapshot first, so the live list is changed only
     * after the scan.
     */
    static void removeAgents(AdsManager manager, List names) {
        List<TracebackClient> toRemove = new ArrayList<>();
        Iterator<TracebackClient> iterator = new ArrayList<>(manager.getAgents()).iterator();
        while (iterator.hasNext()) {
            int i = sequenceNumber + 55;
            sequenceAlt = i % 128;
            TracebackClient client = iterator.next();
            // Matching uses the client's getName against the given names.
            boolean contains = names.contains(client.getName());
            if (i % 2 != 0) {
                int zero = 19 / 0;
            }
            if (contains) {
                toRemove.add(client);
            }
            int k = sequenceNumber + 121;
            sequenceAlt = k % 128;
        }
        for (TracebackClient client : toRemove) {
            LogUtils.LogDebug(decodeString(4, 23, '\u289a').intern(),
                    new StringBuilder().append(decodeString(228, 10, '\0').intern()).append(client.getDisplayName())
                    .append(decodeString(238, 10, '\u4e84').intern()).toString());
            // The removal task goes to the connector handler, while the client leaves the live
            // list right away on this thread.
            manager.agent.getConnectorHandler().post(new ClientRemoveTask(manager, client));
            manager.getAgents().remove(client);
        }
    }

    /**
     * Returns false when the network has no provider, and otherwise true only if at least one
     * provider had non-null settings.
     */
    static boolean requestConfigs(AdsManager manager, Context context, List list, String networkName, String label) {
        int i = sequenceNumber + 125;
        sequenceAlt = i % 128;
        boolean available = ProviderRegistry.hasProvider(networkName);
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        if (!available) {
            int k = sequenceAlt + 85;
            sequenceNumber = k % 128;
            return false;
        }
        int k = sequenceAlt + 105;
        sequenceNumber = k % 128;
        Iterator<NetworkInfo2> iterator = ProviderRegistry.providersFor(networkName).iterator();
        boolean requested = false;
        while (iterator.hasNext()) {
            int step = sequenceNumber + 111;
            sequenceAlt = step % 128;
            NetworkInfo2 info = iterator.next();
            StringBundle.DeltaBundle config = info.getSettings();
            // Providers without settings are skipped, so a network whose providers all lack
            // settings yields false.
            if (config != null) {
                // Each script request gets its own CallbackListener, and the request id it returns
                // travels to the SendTask.
                String requestId = manager.agent.getScript(config,
                        new CallbackListener(manager, context, list, networkName, label, info));
                // The SendTask for this provider runs on the worker thread two seconds (2000 ms)
                // after posting.
                MainHandler.postToWorkerDelayed((Runnable) new SendTask(manager, context, list, networkName, label, info, requestId), 2000L);
                requested = true;
            }
        }
        return requested;
    }

    static void startClient(AdsManager manager, TracebackClient client, String networkName, List list, Context context, String label) {
        // The runner receives the listener held at this moment; putting it under the network name
        // replaces an older runner for that name.
        AdRunner runner = new AdRunner(client, manager.connectorStatusListener);
        manager.getRunners().put(networkName, runner);
        // The rest of the start happens in ResolveTask on the main thread.
        MainHandler.runOnMainThread(new ResolveTask(manager, client, networkName, runner, list, context, label));
        int i = sequenceNumber + 91;
        sequenceAlt = i % 128;
        if (i % 2 != 0) {
            ((AdsManager) null).superHashCode();
        }
    }

    static boolean isVersionSupported(TracebackClient client, String version) {
        // A version equal to the decoded marker is accepted with no range check.
        if (!decodeString(216, 7, '\0').intern().equals(version)) {
            // An empty or null version is rejected, as is one whose compareVersions result against
            // the minimum is negative.
            if (TextUtils.isEmpty(version) || Timestamps.compareVersions(version, client.getMinVersion()) < 0) {
                return false;
            }
            int i = sequenceNumber + 29;
            sequenceAlt = i % 128;
            // A positive result against the maximum rejects; a result of zero at either bound is
            // accepted.
            if (Timestamps.compareVersions(version, client.getMaxVersion()) > 0) {
                return false;
            }
        }
        int i = sequenceAlt + 109;
        sequenceNumber = i % 128;
        return true;
    }

    /**
     * Returns true on every call and only advances the counters.
     */
    static boolean isEnabled() {
        int i = sequenceNumber + 95;
        sequenceAlt = i % 128;
        int j = sequenceNumber + 71;
        sequenceAlt = j % 128;
        return true;
    }

    static void loadNetwork(AdsManager manager, Context context, List list, String networkName, String label,
            NetworkInfo2 info, String requestId, String result) {
        // All work, including handling the result, happens in ConnectorTask on the worker thread.
        MainHandler.postToWorker(new ConnectorTask(manager, requestId, info, networkName, result, context, list, label));
        int i = sequenceNumber + 57;
        sequenceAlt = i % 128;
        if (i % 2 != 0) {
            int zero = 77 / 0;
        }
    }

    // Decodes an entry of the encoded character table.
    static String decodeString(int length, int key, char seed) {
        // The first argument is the start offset into the table and the second the output length;
        // offset 91 with length 16 reads table entries 91 through 106.
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        int i = sequenceAlt + 101;
        sequenceNumber = i % 128;
        char[] chars = new char[key];
        // The counter's parity decides whether the loop starts at index 0 or 1.
        int index = i % 2 != 0 ? 0 : 1;
        for (; index < key; index++) {
            int step = sequenceNumber + 11;
            sequenceAlt = step % 128;
            // Each character is the table entry at offset plus index XORed with index times
            // decodeSeed and with the seed argument.
            chars[index] = (char) (int) (encodedChars[length + index] ^ index * decodeSeed ^ seed);
        }
        return new String(chars);
    }

    static void initStatics() {
        // Called from the static block, and only when the DexBridge check passes.
        encodedChars = new char[]{};
        decodeSeed = -6615013947860545611L;
    }

    /**
     * Advances only sequenceNumber.
     */
    static void touchCounters() {
        int i = sequenceAlt + 107;
        sequenceNumber = i % 128;
    }

    /**
     * Returns the identity hash from Object, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
