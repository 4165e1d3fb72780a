/*
 * Background task that starts one ad connector for a network request on an AdsManager, unless the
 * manager has already recorded that request. If the user id is empty it does nothing. Otherwise it
 * logs the label and suffix, builds a WebConnector from a JsonConfig, the manager's agent and
 * registry and an adapter created from the request, and applies the manager's custom data. It then
 * hands the connector to AdsManager.startClient and adds the request to the manager's ad items, so
 * later runs for the same request skip it.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.DralatecConnector;

import java.util.List;

final class ConnectorTask extends SafeRunnable
{
    /**
     * Key for CharShuffler.permuteChars and for the per-character XOR in decodeString.
     */
    private static long key = -1611844246763874900L;
    private static int seed;
    private static int index = 1;
    private AdsManager owner;
    private String userId;
    private NetworkInfo2 request;
    private String label;
    private String suffix;
    private Context context;
    private List items;
    private String tag;
    
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ap$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            final StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ap$4;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ap$4;-><clinit>()V");
        }
    }
    
    ConnectorTask(final AdsManager owner, final String userId, final NetworkInfo2 request, final String label, final String suffix, final Context context, final List items, final String tag) {
        super();
        this.owner = owner;
        this.userId = userId;
        this.request = request;
        this.label = label;
        this.suffix = suffix;
        this.context = context;
        this.items = items;
        this.tag = tag;
    }
    
    @Override
    public final void safeRun() {
        if ((ConnectorTask.seed = (ConnectorTask.index + 39) % 128) % 2 != 0) {
            final boolean empty = TextUtils.isEmpty(userId);
            // Always throws NullPointerException on this path.
            ((ConnectorTask) null).superHashCode();
            if (empty) {
                return;
            }
        }
        else if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The check relies on the collection's contains, so a request counts as already handled
        // when it equals a recorded one under NetworkInfo2.equals.
        if (!AdsManager.accessAdItems(owner).contains(request)) {
            TraceLog.logInfo(decodeString("").intern(), decodeString("").intern() + label + decodeString("").intern() + suffix + decodeString("").intern());
            // The adapter comes from request.createAdapter, given the same agent that is passed to
            // the connector.
            final DralatecConnector connectorWith = new WebConnector(context, new JsonConfig(userId, AdsManager.accessStore(owner)), AdsManager.accessAgent(owner), AdsManager.accessRegistry(owner), request.createAdapter(AdsManager.accessAgent(owner)));
            connectorWith.setAdsCustomData(AdsManager.accessCustomData(owner));
            AdsManager.startClient(owner, connectorWith, label, items, context, tag);
            // Recorded only after startClient returns, so if startClient throws, the request stays
            // unrecorded and a later run tries it again.
            AdsManager.accessAdItems(owner).add(request);
            ConnectorTask.seed = (ConnectorTask.index + 47) % 128;
        }
    }
    
    // Decodes an obfuscated string constant using the shuffle key.
    private static String decodeString(final String s) {
        ConnectorTask.index = (ConnectorTask.seed + 49) % 128;
        final char[] toCharArray = (s != null) ? s.toCharArray() : null;
        final char[] permuteChars = CharShuffler.permuteChars(ConnectorTask.key, toCharArray);
        ConnectorTask.index = (ConnectorTask.seed + 51) % 128;
        // After the keyed permutation, each char from index 4 onward is XORed with one of the
        // first four chars (chosen by i % 4) and with (i - 4) times the key; the first four chars
        // serve only as this mask and are dropped from the returned string.
        for (int i = 4; i < permuteChars.length; ++i) {
            ConnectorTask.seed = (ConnectorTask.index + 33) % 128;
            permuteChars[i] = (char)(permuteChars[i] ^ permuteChars[i % 4] ^ (i - 4) * ConnectorTask.key);
        }
        return new String(permuteChars, 4, permuteChars.length - 4);
    }
    
    static void initStatics() {
    }
    
    private int superHashCode() {
        return super.hashCode();
    }
}
