/*
 * Bridges view layout changes into template renders. The listener, the view and the new and old
 * bounds come first in the argument list, followed by the stored handler arguments. It renders
 * directly or queues a LayoutChangeRunnable, and logs failures on this thread with the template
 * name. A static initializer, run only when the analytics library's enable check passes, sets the
 * table and key that decode uses for the log prefix.
 */
package com.dralatec.traceback.ads;

import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

final class ViewLayoutChangeListener implements View.OnLayoutChangeListener {
    /**
     * Package-visible so LayoutChangeRunnable can render with them later.
     */
    final VariableScope scope;
    final AdHandlersListener listener;
    final MessageTemplate template;
    private MediaListenerFactory factory;
    private List handlerArgs;
    private boolean runDirect;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cz$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cz$1;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cz$1;-><clinit>()V");
        }
    }

    ViewLayoutChangeListener(MediaListenerFactory layoutLamda, List args, boolean runDirect, MessageTemplate template, VariableScope scope, AdHandlersListener handlers) {
        this.factory = layoutLamda;
        this.handlerArgs = args;
        this.runDirect = runDirect;
        this.template = template;
        this.scope = scope;
        this.listener = handlers;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // The eight bounds are boxed as new left, top, right, bottom, then old ones. Handler
            // arguments [a] therefore become an eleven-entry list: [this, view, left, top, right,
            // bottom, oldLeft, oldTop, oldRight, oldBottom, a].
            List args = MediaListenerFactory.concatArgs(this.handlerArgs, new Object[]{this, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
            if (!this.runDirect) {
                // Returns after queuing so the template is not also rendered here.
                this.listener.runOnConnectorThread(new LayoutChangeRunnable(this, args));
                return;
            }
            this.template.render(this.scope, this.listener, args);
        } catch (Throwable e) {
            // The log message is a decoded prefix followed by the template name, written under the
            // handlers object's log tag.
            TraceLog.logError(this.listener.getLogTag(), new StringBuilder().append(decode(39, '\0', 0).intern()).append(this.template.getName()).toString(), e);
        }
    }

    private static long logKey;
    private static char[] logChars;

    /**
     * Output char i is table char offset + i, XORed with i times the key and with diff, keeping
     * the low 16 bits. At i = 0 the key term vanishes, so the first char is the table char XOR
     * diff.
     */
    private static String decode(int length, char diff, int offset) {
        if (logChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] dst = new char[length];
        int i = 0;
        while (i < length) {
            dst[i] = (char) (logChars[offset + i] ^ i * logKey ^ diff);
            i++;
        }
        return new String(dst);
    }

    /**
     * Sets the table and key together; decode depends on both.
     */
    static void safedkStaticInit() {
        logChars = new char[]{};
        logKey = -9107461017640432136L;
    }
}
