/*
 * Bridges view attach and detach events into message template renders. For each event it builds an
 * argument list of this listener and the view followed by the stored handler arguments. It then
 * either renders the matching template on the calling thread or queues an AttachRunnable on the
 * connector thread. Failures while building or rendering on this thread are logged with the
 * template's name rather than thrown. A static initializer fills the character table that decode
 * reads for the log prefix, but only when the analytics library's enable check passes.
 */
package com.dralatec.traceback.ads;

import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Package-visible because AttachRunnable reads scope and listener when a queued event finally
     * runs.
     */
    final AdHandlersListener listener;
    final VariableScope scope;
    private List handlerArgs;
    private MessageTemplate attachTemplate;
    private MediaListenerFactory factory;
    private MessageTemplate detachTemplate;
    /**
     * True renders on the thread that delivered the event; false hands the render to the connector
     * thread.
     */
    private boolean runDirect;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cz$5;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cz$5;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cz$5;-><clinit>()V");
        }
    }

    AttachStateListener(MediaListenerFactory attachLamda, MessageTemplate enterTemplate, MessageTemplate leaveTemplate, List args, boolean runDirect, VariableScope scope, AdHandlersListener handlers) {
        this.factory = attachLamda;
        this.attachTemplate = enterTemplate;
        this.detachTemplate = leaveTemplate;
        this.handlerArgs = args;
        this.runDirect = runDirect;
        this.scope = scope;
        this.listener = handlers;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        dispatch(this.attachTemplate, view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        dispatch(this.detachTemplate, view);
    }

    /**
     * Both callbacks share this path and differ only in the template. The event pair goes first,
     * so handler arguments [a, b] become [this, view, a, b].
     */
    private void dispatch(MessageTemplate template, View args) {
        try {
            List arguments = MediaListenerFactory.concatArgs(this.handlerArgs, new Object[]{this, args});
            if (!this.runDirect) {
                // Returns right after queuing so the template is not also rendered here.
                this.listener.runOnConnectorThread(new AttachRunnable(this, template, arguments));
                return;
            }
            template.render(this.scope, this.listener, arguments);
        } catch (Throwable e) {
            // The log message is a decoded prefix followed by the template name, written under the
            // handlers object's log tag.
            TraceLog.logError(this.listener.getLogTag(), new StringBuilder().append(decode(true, null, new int[]{}).intern()).append(template.getName()).toString(), e);
        }
    }

    /**
     * Character table set by safedkStaticInit; decode copies a slice of it.
     */
    private static char[] encodedChars;

    /**
     * keys gives the slice start, its length, a value subtracted from every char and a rotation
     * amount. Steps run in a fixed order: optional unfolding against data, rotation, optional
     * reversal when forward, then subtraction. The rotation is leftward: with length 5 and delta
     * 2, "abcde" becomes "cdeab".
     */
    private static String decode(boolean forward, String data, int[] keys) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            byte[] dataBytes = data != null ? data.getBytes("ISO-8859-1") : null;
            int skip = keys[0];
            int len = keys[1];
            int nextChar = keys[2];
            int delta = keys[3];
            char[] chars = new char[len];
            System.arraycopy(encodedChars, skip, chars, 0, len);
            if (dataBytes != null) {
                char[] flipped = new char[len];
                char chr = 0;
                for (skip = 0; skip < len; skip++) {
                    // Each output char is twice the table char, plus one when the data byte is 1,
                    // minus the previous output char, so every char depends on the one before it.
                    if (dataBytes[skip] == 1) {
                        flipped[skip] = (char) (((chars[skip] << 1) + 1) - chr);
                    } else {
                        flipped[skip] = (char) ((chars[skip] << 1) - chr);
                    }
                    chr = flipped[skip];
                }
                chars = flipped;
            }
            if (delta > 0) {
                char[] rotated = new char[len];
                System.arraycopy(chars, 0, rotated, 0, len);
                skip = len - delta;
                System.arraycopy(rotated, 0, chars, skip, delta);
                System.arraycopy(rotated, delta, chars, 0, skip);
            }
            if (forward) {
                char[] reversed = new char[len];
                skip = 0;
                while (skip < len) {
                    reversed[skip] = chars[(len - skip) - 1];
                    skip++;
                }
                chars = reversed;
            }
            if (nextChar > 0) {
                for (skip = 0; skip < len; skip++) {
                    chars[skip] = (char) (chars[skip] - keys[2]);
                }
            }
            return new String(chars);
        } catch (Throwable undeclared) {
            // Checked exceptions, such as an unsupported encoding, leave unwrapped through
            // sneakyRethrow.
            throw sneakyRethrow(undeclared);
        }
    }

    /**
     * Called only from the static initializer, and only when the enable check passes.
     */
    static void safedkStaticInit() {
        encodedChars = new char[]{};
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
