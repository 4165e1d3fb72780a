/*
 * Runs one resolution step for a TracebackClient as a SafeRunnable: it records the client's
 * endpoint against the source, flags the agent JSON and caches it under the endpoint, then sorts
 * the client by device id, allow list and version support. The first two outcomes report READY to
 * the AdRunner, the supported-version outcome posts an AgentErrorTask to the connector handler and
 * queues the client, and the last one sets FAILED and logs the details. onThrowableCaught sets
 * ERROR and logs the stored error detail with the throwable.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.List;

import org.json.JSONObject;

final class ResolveTask extends SafeRunnable {
    private static long key;
    private static char[] cipherChars;
    private List allowList;
    final TracebackClient client;
    final AdsManager adsManager;
    private String errorDetail;
    final AdRunner adRunner;
    private String source;
    private Context context;
    private static int guard = 1;
    private static int slot;

    ResolveTask(AdsManager adsManager, TracebackClient tracebackClient, String string, AdRunner adRunner, List list, Context context, String string2) {
        this.adsManager = adsManager;
        this.client = tracebackClient;
        this.source = string;
        this.adRunner = adRunner;
        this.allowList = list;
        this.context = context;
        this.errorDetail = string2;
    }

    @Override
    public final void safeRun() throws Exception {
        int n = guard + 55;
        slot = n % 128;
        int n2 = n % 2;
        String string = this.client.getEndpoint();
        // The endpoint is read once here and reused for the allow-list check below; the cache put
        // on the next lines reads it from the client again.
        AdsManager.accessNetworkMapping(this.adsManager).put(string, this.source);
        JSONObject jSONObject = AdsManager.accessAgentJson(this.client);
        // This key is set before the object is cached and removed as the last step, which runs
        // after whichever branch is taken unless that branch throws.
        jSONObject.put(ResolveTask.decodeString(0, 2, '\ue20a').intern(), true);
        AdsManager.accessJsonCache(this.adsManager).put(this.client.getEndpoint(), jSONObject);
        String string2 = this.client.getDeviceId();
        // The device-id match is tested first, so a matching device reports READY even if its
        // endpoint is also in the allow list; string2 is later reused as a log tag.
        if (ResolveTask.decodeString(2, 8, '\u5392').intern().equals(string2)) {
            LogUtils.LogDebug(ResolveTask.decodeString(10, 23, '\0').intern(), new StringBuilder().append(this.client.getUserId()).append(ResolveTask.decodeString(33, 22, '\u37b7').intern()).toString());
            this.adRunner.notifyEvent(AdRunner.AgentEvent.READY);
            int n3 = slot + 113;
            guard = n3 % 128;
            int n4 = n3 % 2;
        } else if (this.allowList.contains(string)) {
            LogUtils.LogDebug(ResolveTask.decodeString(10, 23, '\0').intern(), new StringBuilder().append(this.client.getUserId()).append(ResolveTask.decodeString(55, 39, '\0').intern()).toString());
            this.adRunner.notifyEvent(AdRunner.AgentEvent.READY);
            // Only the allow-list branch sets this second key, and the final step does not remove
            // it.
            jSONObject.put(ResolveTask.decodeString(94, 3, '\0').intern(), true);
        } else if (AdsManager.isVersionSupported(this.client, string2)) {
            AdsManager.touchCounters();
            AdsManager.accessAgent(this.adsManager).getConnectorHandler().post(new AgentErrorTask(this));
            AdsManager.accessAgents(this.adsManager).add(this.client);
        } else {
            // The fallback records false under this key, sets FAILED and logs the source, device
            // id, user id and version.
            jSONObject.put(ResolveTask.decodeString(274, 3, '\uc067').intern(), false);
            this.adRunner.setStatus(AdRunner.AgentStatus.FAILED);
            string = ResolveTask.decodeString(277, 5, '\uf533').intern();
            string = ResolveTask.decodeString(282, 36, '\0').intern();
            string = ResolveTask.decodeString(318, 40, '\0').intern();
            AdsManager.touchCounters();
            string2 = ResolveTask.decodeString(10, 23, '\0').intern();
            TraceLogger.logErrorAt(string2, new StringBuilder().append(this.source).append(ResolveTask.decodeString(358, 13, '\uc020').intern()).append(this.client.getDeviceId()).append(ResolveTask.decodeString(371, 28, '\udc07').intern()).append(this.client.getUserId()).append(ResolveTask.decodeString(186, 19, '\u1414').intern()).append(this.client.getVersion()).toString(), null, true, true);
        }
        jSONObject.remove(ResolveTask.decodeString(0, 2, '\ue20a').intern());
    }

    // Decodes n2 characters of the static cipher table starting at offset n.
    private static String decodeString(int n, int n2, char c) {
        if (cipherChars.length == 0) return ""; // the table was blanked: nothing to decode
        int n3 = guard + 53;
        slot = n3 % 128;
        int n4 = n3 % 2;
        char[] cArray = new char[n2];
        int n5 = 0;
        // The loop writes slot but reads guard, so the branch taken stays the same for every
        // character in one call.
        while (!(n5 >= n2)) {
            int n6 = guard + 47;
            slot = n6 % 128;
            if (n6 % 2 == 0) {
                // Here the table character at offset n plus i is XORed with i times the key and
                // with c, then truncated to 16 bits; n plus n2 must stay within the table.
                cArray[n5] = (char)(cipherChars[n + n5] ^ n5 * key ^ (long)c);
                ++n5;
                continue;
            }
            cArray[n5] = (char)(cipherChars[n + n5] - n5 / key & c);
            n5 += 36;
        }
        String string = new String(cArray);
        int n7 = slot + 37;
        guard = n7 % 128;
        int n8 = n7 % 2;
        return string;
    }

    @Override
    public final void onThrowableCaught(Throwable throwable) {
        // Status is set before logging; the message is a decoded prefix followed by the error
        // detail given at construction.
        this.adRunner.setStatus(AdRunner.AgentStatus.ERROR);
        String string = ResolveTask.decodeString(10, 23, '\0').intern();
        TraceLogger.logErrorAt(string, new StringBuilder().append(ResolveTask.decodeString(399, 29, '\0').intern()).append(this.errorDetail).toString(), throwable, true, true);
        int n2 = slot + 81;
        guard = n2 % 128;
        int n3 = n2 % 2;
    }

    static void initStatics() {
        cipherChars = new char[]{};
        key = -281880333839802631L;
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ap$8;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ap$8;-><clinit>()V");
            ResolveTask.initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/ap$8;-><clinit>()V");
        }
    }
}
